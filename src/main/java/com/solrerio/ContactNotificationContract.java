package com.solrerio;

/**
 * What the hour screen asks of its presenter.
 */
public interface ContactNotificationContract {
    void setUseSms(boolean useSms);

    void setUseEmail(boolean enable);

    void setUseCall(boolean enable);

    void updateVibration(boolean enabled);

    void updateHour(int hour);

    void saveContact();

    void remove();

    void start();

    void stop();
}
