/*
 * Turns incoming notifications into light, haptic or watch-hand events and plays them one at a
 * time on the active device. handleNotification routes OS notifications through code-word and
 * app-filter matching, and routes calls, texts and mail through contact matching first, with the
 * catch-all app filters as fallback. Each match saves a history item, posts a HistoryItemEvent and
 * yields a LightAndHaptics that enqueueEvent puts on a queue capped at five. playNext plays one
 * event and schedules queueRunnable 550 ms later, which calls checkQueue to continue or clear
 * isPlaying. The queue, currentEvent, isPlaying and colorDelayRunnable are shared by all of these
 * methods on the lazily created single instance.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solrerio.wearables.fsl.appfilter.AppFilter;
import com.solrerio.wearables.fsl.codeword.Word;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.solrerio.wearables.fsl.contact.EmailAddress;
import com.solrerio.wearables.fsl.history.HistoryItem;
import com.solrerio.wearables.fsl.shared.BaseFeatureModel;
import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.AppFilterHistory;
import com.portfolio.platform.data.AppType;
import com.portfolio.platform.data.CodeWordsHistory;
import com.portfolio.platform.data.ColorDelay;
import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.data.ContactHistory;
import com.portfolio.platform.data.HandAngles;
import com.portfolio.platform.data.HandAnglesSetting;
import com.portfolio.platform.data.HapticOption;
import com.portfolio.platform.data.NotificationSource;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.data.TimeUtils;
import com.portfolio.platform.data.source.HandAnglesDataSource;
import com.portfolio.platform.data.source.HandAnglesRepository;
import com.portfolio.platform.enums.FossilBrand;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.model.LightAndHaptics;
import com.portfolio.platform.model.MyDeviceData;
import com.portfolio.platform.model.NotificationInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TimeZone;

/**
 * Lazily created single instance obtained through getInstance; all queue state lives on that
 * instance.
 */
public class NotificationHaptics {
    public static final String TAG = "a42";
    public static NotificationHaptics instance;
    public PortfolioApp portfolioApp;
    public HandAnglesRepository handAnglesRepository;
    /**
     * Bound to the looper of the thread that runs the constructor; it delays the color-and-haptic
     * playback on non-watch devices.
     */
    public final Handler delayHandler;
    /**
     * Hand ids for moving the minute and hour hands together; used for most watch events and for
     * the case where a hand-angle setting has no sub-eye angle.
     */
    public static int[] handIdsMinuteHour = new int[]{CalibrationEnums.HandId.MINUTE.getValue(), CalibrationEnums.HandId.HOUR.getValue()};
    public static int[] handIdsSubEye = new int[]{CalibrationEnums.HandId.SUB_EYE.getValue()};
    /**
     * Holds the last scheduled color playback so that doLightAndHaptics can cancel it before
     * scheduling a new one.
     */
    public Runnable colorDelayRunnable;
    /**
     * Always posts to the main looper, so the queue checks in queueRunnable run on the main thread
     * whatever thread enqueued the event.
     */
    public final Handler mainHandler;
    public final Runnable queueRunnable;
    /**
     * Pending events waiting to be played; the event being played has already been removed, so it
     * does not count toward the cap of five.
     */
    public Queue<LightAndHaptics> eventQueue = new LinkedList<>();
    public LightAndHaptics currentEvent = null;
    /**
     * True while a playNext/checkQueue chain is running; enqueueEvent only starts playback when it
     * is false.
     */
    public Boolean isPlaying = false;
    /**
     * Duration, in milliseconds, passed to playHands for every hands notification.
     */
    private static Integer CONTINUOUS_HAPTIC_TIMEOUT = 10000;

    /**
     * Builds both handlers and the queue runnable before registering, so the instance is ready
     * when the application component receives it.
     */
    public NotificationHaptics(){
        mainHandler = new Handler(Looper.getMainLooper());
        this.queueRunnable = new Runnable() {
            @Override
            public void run() {
                runQueueCheck(NotificationHaptics.this);
            }
        };
        // The no-argument Handler takes the current thread's looper, so getInstance must first be
        // called on a thread that has one.
        delayHandler = new Handler();
        PortfolioApp.getInstance().getApplicationComponent().register(this);
    }

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static NotificationHaptics getInstance(){
        if(instance == null){
            instance = new NotificationHaptics();
        }
        return instance;
    }

    /**
     * Matches an OS notification by its package name against the app filters; an empty or null
     * package name yields no event.
     */
    public void notifyByPackage(NotificationInfo info){
        LightAndHaptics event;
        AppLog.d(TAG, "PACKAGE CHECK : " + info.getPackageName());
        if(!TextUtils.isEmpty(info.getPackageName())) {
            event = matchAppFilter(info, info.getPackageName(), info.getBody());
            if(event != null){
                enqueueEvent(event);
            }
        }
    }

    /**
     * Picks the contact-group lookup by source (SMS, incoming call or email), each keyed by sender
     * and the active device's family. Returns true only when an event was queued, which tells
     * handleNotification to skip the catch-all fallback.
     */
    public boolean matchContacts(NotificationInfo info) {
        List<ContactGroup> contactGroups = null;

        if (info.getSource() == NotificationSource.TEXT) {
            contactGroups = ContactManager.getInstance().getContactGroupsMatchingSms2(info.getSenderInfo(), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()));
        } else if (info.getSource() == NotificationSource.CALL) {

            contactGroups = ContactManager.getInstance().getContactGroupsMatchingIncomingCall2(info.getSenderInfo(), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()));
        } else if (info.getSource() == NotificationSource.MAIL) {
            contactGroups = ContactManager.getInstance().getContactGroupsMatchingEmail2(info.getSenderInfo(), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()));
        }
        // Sources other than TEXT, CALL and MAIL leave contactGroups null and return false here;
        // an empty list gets past this check but makes matchContact return null.
        if (contactGroups == null) {
            return false;
        }

        LightAndHaptics match = matchContact(info.getSenderInfo(),contactGroups, info.getSource());
        MFLogger.e(TAG, "checkAgainstContacts with " + info.getSenderInfo() + " body " + info.getBody() + " matchcontact is " +  match);

        if (match != null) {
            enqueueEvent(match);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fallback for mail with no matching contact: matches the ALL_EMAIL catch-all filter and uses
     * the body as the history subtitle.
     */
    public void recheckEmail(NotificationInfo info){
        MFLogger.e(TAG, "Check again email with senderInfo " + info.getSenderInfo() + " and body " + info.getBody());
        LightAndHaptics event;
        event = matchAppFilter(info, AppType.ALL_EMAIL.name(), info.getBody());
        if(event != null){
            enqueueEvent(event);
        }
    }

    public void recheckPhone(NotificationInfo info){
        MFLogger.e(TAG, "Check again phone with senderInfo " + info.getSenderInfo() + " and body " + info.getBody());
        LightAndHaptics event;
        // Unlike the SMS and email fallbacks, the call fallback stores the sender info as the
        // subtitle, since a call has no useful body.
        event = matchAppFilter(info, AppType.ALL_CALLS.name(), info.getSenderInfo());
        if(event != null){
            enqueueEvent(event);
        }
    }

    /**
     * Fallback for texts with no matching contact: matches the ALL_SMS catch-all filter with the
     * body as subtitle.
     */
    public void recheckSms(NotificationInfo info) {
        MFLogger.e(TAG, "Check again sms with senderInfo " + info.getSenderInfo() + " and body " + info.getBody());
        LightAndHaptics event;
        event = matchAppFilter(info, AppType.ALL_SMS.name(), info.getBody());
        if(event != null){
            enqueueEvent(event);
        }
    }

    /**
     * Entry point for every notification; sources other than OS, CALL, TEXT and MAIL are logged
     * and otherwise ignored.
     */
    public void handleNotification(NotificationInfo notificationInfo) {
        AppLog.d(TAG, "notification info : " + notificationInfo.getSource());
        AppLog.d(TAG, "notification body : " + notificationInfo.getBody());
        AppLog.d(TAG, "notification type : " + notificationInfo.getSource().toString());

        if (notificationInfo.getSource() != NotificationSource.CALL && notificationInfo.getSource() != NotificationSource.TEXT && notificationInfo.getSource() != NotificationSource.MAIL) {
            if (notificationInfo.getSource() == NotificationSource.OS) {
                // Code words and the package filter are checked independently, so one OS
                // notification can queue two events, one from each.
                checkCodeWords(notificationInfo);
                notifyByPackage(notificationInfo);
                onOsNotificationDone(notificationInfo);
                onOsNotificationExtra(notificationInfo);
            }
        } else {
            // A contact match ends handling, so a known sender never also triggers the catch-all
            // filter for its source.
            if(matchContacts(notificationInfo)){
                return;
            }

            if (notificationInfo.getSource() == NotificationSource.CALL) {
                recheckPhone(notificationInfo);
            } else if (notificationInfo.getSource() == NotificationSource.TEXT) {
                recheckSms(notificationInfo);
            }
            else if (notificationInfo.getSource() == NotificationSource.MAIL) {
                recheckEmail(notificationInfo);
            }
        }


    }

    /**
     * Empty or null bodies skip code-word matching entirely.
     */
    public void checkCodeWords(NotificationInfo info) {
        AppLog.d(TAG, "CODE WORD CHECK : " + info.getBody());
        LightAndHaptics event;
        if(!TextUtils.isEmpty(info.getBody())) {
            event = matchCodeWord(info.getBody(), info.getSenderInfo(), info.getAppName());
            if(event != null){
                enqueueEvent(event);
            }
        }
    }

    /**
     * Takes the head of the queue, plays it, and schedules the next check after a fixed 550 ms
     * regardless of event type. With an empty queue it clears isPlaying, which lets the next
     * enqueueEvent restart playback.
     */
    public final void playNext() {
        if (!eventQueue.isEmpty()) {
            currentEvent = eventQueue.remove();
            doLightAndHaptics(currentEvent);
            int calculatedTime = 550;
            AppLog.i(TAG, "Total duration: " + calculatedTime);
            mainHandler.postDelayed(queueRunnable, calculatedTime);
        } else {
            isPlaying = false;
        }
    }

    /**
     * Chooses the playback path by device: watches move hands according to the event's hour
     * notification, other devices get a delayed color and haptic.
     */
    public void doLightAndHaptics(LightAndHaptics lightAndHaptics){
        AppLog.d(TAG, "doLightAndHaptics : " + lightAndHaptics.getType());

        if(DeviceHelper.isWatch(PortfolioApp.getInstance().getActiveDeviceSerial())){
            // One brand reads per-hour hand angles from the repository asynchronously; all other
            // watches compute the angle directly from the hour.
            if (PortfolioApp.getInstance().getCurrentBrand() == FossilBrand.SKAGEN) {
                if (lightAndHaptics.getHourNotification() == null) {
                    Log.e(TAG, "Hour notification is null, no need to proceed");
                    return;
                }
                handAnglesRepository.getHandAngles(portfolioApp.getActiveDeviceSerial(), new HandAnglesDataSource.LoadHandAnglesCallback() {
                    @Override
                    public void onHandAnglesLoaded(HandAngles handAngle) {
                        // The hour value indexes the hand-angle settings list. A sub-eye value of
                        // -1 means there is no sub-eye angle, so the hour angle is sent to the
                        // minute and hour hands; any other value is sent to the sub-eye hand
                        // alone.
                        HandAnglesSetting handAnglesSetting = handAngle.getHandAnglesSettingList().get(lightAndHaptics.getHourNotification().getHour());
                        int subeye = handAnglesSetting.getSubEye();
                        int[] handIds;
                        int degrees;
                        if (subeye == -1) {
                            degrees = handAnglesSetting.getHour();
                            handIds = handIdsMinuteHour;
                        } else {
                            degrees = subeye;
                            handIds = handIdsSubEye;
                        }
                        dispatchHandsNotification(NotificationHaptics.this, lightAndHaptics.getType(), degrees, handIds, lightAndHaptics.getHourNotification().isVibrationEnabled());
                    }

                    @Override
                    public void onDataNotAvailable() {

                    }
                });
            } else {
                // Without an hour notification there is no angle to show, so the event is skipped;
                // the queue still advances after 550 ms.
                if (lightAndHaptics.getHourNotification() == null) {
                    Log.e(TAG, "Hour notification is null, no need to proceed");
                    return;
                }
                // The angle comes from TimeUtils for the configured hour, and both minute and hour
                // hands move to it.
                int degrees = TimeUtils.getDegreesBaseOnHour(lightAndHaptics.getHourNotification().getHour());
                boolean vibStrength = lightAndHaptics.getHourNotification().isVibrationEnabled();
                playHandsNotification(lightAndHaptics.getType(), degrees, handIdsMinuteHour, vibStrength);
            }

        }else{
            // Cancels any color playback still waiting. If the configured delay is longer than the
            // 550 ms queue step, a newer event replaces the older one's pending color and haptic,
            // so only the latest of them fires.
            delayHandler.removeCallbacks(colorDelayRunnable);
            // Delay comes from the KEY_COLOR_DELAY preference, using Defaults.COLOR_DELAY_DEFAULT
            // when unset, and is turned into milliseconds through ColorDelay.find.
            long millisecond = ColorDelay.find(AppPrefs.getString2(PortfolioApp.getInstance(), "KEY_COLOR_DELAY", Defaults.COLOR_DELAY_DEFAULT)).getDelayInMillis();
            colorDelayRunnable = new Runnable() {
                @Override
                public void run() {
                    dispatchColorHaptic(NotificationHaptics.this, lightAndHaptics.getColorOption(), lightAndHaptics.getHapticOption());
                }
            };

            this.delayHandler.postDelayed(colorDelayRunnable, millisecond);
        }

    }

    /**
     * Adds an event and starts playback if nothing is playing. When five events are already
     * waiting, the new one is dropped without notice: a sixth arrival during a burst is lost,
     * though its history item was already saved by the matcher.
     */
    public void enqueueEvent(LightAndHaptics event){
        if(eventQueue.size() < 5){
            eventQueue.add(event);
            AppLog.d(TAG, "addEventToQueue : " + event.getType());
            if(!isPlaying){
                isPlaying = true;
                playNext();
            }
        }
    }

    /**
     * Called from queueRunnable on the main thread 550 ms after each playNext; it keeps the chain
     * going while events remain.
     */
    public final void checkQueue(){
        AppLog.d(TAG, "Check the  : "+eventQueue.size());

        if(eventQueue.size() > 0){
            isPlaying = true;
            playNext();
        }else{
            isPlaying = false;
        }
    }

    /**
     * Builds the event from the first contact group only. The contact is found by email address
     * for mail and by phone number otherwise, and its group's color and haptic decide the
     * playback.
     */
    public final LightAndHaptics matchContact(String sender, List<ContactGroup> contactGroups, NotificationSource source) {
        if(contactGroups == null || contactGroups.size() <= 0) return null;

        ContactGroup contactGroup = contactGroups.get(0);
        Contact contact;
        if (source == NotificationSource.MAIL) {
            contact = contactGroup.getContactWithEmail(sender);
        } else {
            contact = contactGroup.getContactWithPhoneNumber(sender);
        }
        String contactName = contact.getFirstName();
        List<EmailAddress> contactemail = contact.getEmailAddresses();
        // Appends the last name unless it is empty or the literal text "null" in any case; first
        // name "Ann" with last name "NULL" gives "Ann".
        if (!TextUtils.isEmpty(contact.getLastName()) && !contact.getLastName().equalsIgnoreCase("null")) {
            contactName = contactName + " " + contact.getLastName();
        }
        MFLogger.d(TAG, "info contactX " + sender + " - " + contactName + " - " + (contact.getPhoneNumbers().isEmpty() ? "" : contact.getPhoneNumbers().get(0).getNumber()));
        MFLogger.d(TAG, "info contactX " + String.valueOf(contactemail.size()));

        // The email logging is wrapped so that an exception while logging does not stop the match.
        try {
            for (int i = 0 ; i < contactemail.size(); i++) {
                MFLogger.d(TAG, "info contactX " + String.valueOf(i) + ": " + contactemail.get(i).getAddress() + " - " + contactemail.get(i).getContact());
            }
        } catch (Exception e) {
            MFLogger.d(TAG, "info contactX " + e.toString());
        }

        // Hands configuration is looked up by the contact id as a string and the active device's
        // family name.
        HandsConfig config = AppComponent.getInstance().getHandsRepository().getHandsConfig(String.valueOf(contact.getContactId()), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).name());

        long timeStamp = System.currentTimeMillis();
        String timeZoneID = TimeZone.getDefault().getID();
        ContactHistory contactEventHistory = new ContactHistory();
        contactEventHistory.setName(contactName);
        contactEventHistory.setColor(contactGroup.getColor());
        contactEventHistory.setHaptic(contactGroup.getHaptic());
        contactEventHistory.setTitle(contactGroup.getName());
        contactEventHistory.setPhotoThumbUri(contact.getPhotoThumbUri());
        contactEventHistory.setSource(source.name());
        HistoryItem item;

        // Each supported source saves a CONTACT history item and returns an event typed SMS, CALL
        // or EMAIL; any other source saves nothing and yields null.
        switch (source) {
            case TEXT:
                item = new HistoryItem(NotificationType.CONTACT.name(), timeStamp, timeZoneID, contactEventHistory);
                AppComponent.getInstance().getHistory().saveItem(item);
                PortfolioApp.post(new HistoryItemEvent(item));
                return new LightAndHaptics("", NotificationType.SMS, contactName, ColorOption.find(contactGroup.getColor()), HapticOption.find(contactGroup.getHaptic()), config);
            case CALL:
                item = new HistoryItem(NotificationType.CONTACT.name(), timeStamp, timeZoneID, contactEventHistory);
                AppComponent.getInstance().getHistory().saveItem(item);
                PortfolioApp.post(new HistoryItemEvent(item));
                return new LightAndHaptics("", NotificationType.CALL, contactName, ColorOption.find(contactGroup.getColor()), HapticOption.find(contactGroup.getHaptic()), config);
            case MAIL:
                item = new HistoryItem(NotificationType.CONTACT.name(), timeStamp, timeZoneID, contactEventHistory);
                AppComponent.getInstance().getHistory().saveItem(item);
                PortfolioApp.post(new HistoryItemEvent(item));
                return new LightAndHaptics("", NotificationType.EMAIL, contactName, ColorOption.find(contactGroup.getColor()), HapticOption.find(contactGroup.getHaptic()), config);
        }
        return null;
    }

    /**
     * Looks up stored code words using the message text, and saves one CODE_WORD history item per
     * word returned. The event variable is overwritten on each pass, so the queued event carries
     * the last word's color and haptic; no words, or an empty message, gives null.
     */
    public final LightAndHaptics matchCodeWord(String message, String senderInfo, String sourcePackageName) {
        LightAndHaptics liteAndHaptics = null;
        if(!TextUtils.isEmpty(message)){
            List<Word> codeWords = AppComponent.getInstance().getCodeWords().getWordsThatContainString(message);
            for(Word codeWord: codeWords){
                BaseFeatureModel featureModel = codeWord.getGroup();
                AppLog.d(TAG, "Word : " + codeWord.getValue());
                long timeStamp = System.currentTimeMillis();
                String timeZoneID = TimeZone.getDefault().getID();
                CodeWordsHistory codeWordHistory = new CodeWordsHistory(codeWord.getDbRowId(), sourcePackageName);
                codeWordHistory.setColor(featureModel.getColor());
                codeWordHistory.setHaptic(featureModel.getHaptic());
                // The history text is read back from the code-word store by the history entry's
                // id, not taken from the loop's word object.
                codeWordHistory.setText(AppComponent.getInstance().getCodeWords().getWord(codeWordHistory.getId()).getValue());
                HistoryItem item = new HistoryItem(NotificationType.CODE_WORD.name(), timeStamp, timeZoneID, codeWordHistory);
                AppComponent.getInstance().getHistory().saveItem(item);
                PortfolioApp.post(new HistoryItemEvent(item));
                liteAndHaptics = new LightAndHaptics("", NotificationType.CODE_WORD, "", ColorOption.find(featureModel.getColor()), HapticOption.find(featureModel.getHaptic()));
            }
        }
        return liteAndHaptics;
    }

    /**
     * packageName is either a real package name or one of the AppType catch-all names used by the
     * recheck methods. The filter is looked up for the current user; no filter means no history
     * and a null result.
     */
    public final LightAndHaptics matchAppFilter(NotificationInfo info, String packageName, String subTitle) {
        AppLog.i(TAG, "Attepting to match app " + packageName);
        AppFilter appFilter = AppFilterLookup.getInstance().findAppFilter(packageName, PortfolioApp.getInstance().getCurrentUserId());
        if (appFilter != null) {
            long timeStamp = System.currentTimeMillis();
            String timeZoneID = TimeZone.getDefault().getID();
            AppFilterHistory appFilterHistory = new AppFilterHistory("");
            appFilterHistory.setColor(appFilter.getColor());
            appFilterHistory.setHaptic(appFilter.getHaptic());
            appFilterHistory.setTitle(appFilter.getName());
            appFilterHistory.setSubTitle(subTitle);
            appFilterHistory.setType(appFilter.getType());
            HistoryItem item = new HistoryItem(NotificationType.APP_FILTER.name(), timeStamp, timeZoneID, appFilterHistory);
            AppComponent.getInstance().getHistory().saveItem(item);
            PortfolioApp.post(new HistoryItemEvent(item));
            //HandsConfig
            HandsConfig config = AppComponent.getInstance().getHandsRepository().getHandsConfig(String.valueOf(packageName), DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).name());
            NotificationType type = NotificationType.APP_FILTER;
            // Catch-all names map to CALL, SMS or EMAIL event types; any real package stays
            // APP_FILTER.
            if (packageName.equals(AppType.ALL_CALLS.name())){
                type = NotificationType.CALL;
            }
            else if (packageName.equals(AppType.ALL_SMS.name())){
                type = NotificationType.SMS;
            }
            else if (packageName.equals(AppType.ALL_EMAIL.name())){
                type = NotificationType.EMAIL;
            }
            return new LightAndHaptics(packageName, type, "", ColorOption.find(appFilter.getColor()), HapticOption.find(appFilter.getHaptic()), config);
        }
        return null;
    }

    /**
     * Forwards to playHands on the active device with the 10000 ms timeout.
     */
    public final void playHandsNotification(NotificationType type, int degrees, int[] handIds, boolean vibStrength){
        Log.d(TAG, "Inside .doPlayHandsNotification with type=" + type + ", hour= " + degrees + ", isVibration=" + vibStrength);
        // When vibration is enabled, 361 is passed in place of the computed angle; otherwise the
        // angle itself is sent.
        PortfolioApp.getInstance().playHands(type, PortfolioApp.getInstance().getActiveDeviceSerial(), CONTINUOUS_HAPTIC_TIMEOUT, handIds, vibStrength ? 361 : degrees);
    }

    /**
     * Applies the color and haptic to every connected device in the list, in order; disconnected
     * devices are skipped.
     */
    public final void playColorAndHaptic(ColorOption colorOption, HapticOption hapticOption) {
        try {
            List<MyDeviceData> deviceList = DeviceHelper.getInstance().getMyDevices();
            // With an empty device list this get throws, the catch below absorbs it, and nothing
            // plays.
            MyDeviceData deviceData = deviceList.get(0);
            for (int i =0; i < deviceList.size(); i++) {
                if (deviceList.get(i).isConnected()) {
                    deviceData = deviceList.get(i);
                    if (colorOption != null) {
                        PortfolioApp.getInstance().setColor(deviceData.getSerialNumber(), colorOption.getIdColor());
                    }
                    if (hapticOption != null) {
                        if (colorOption != null) {
                            // Sleeping blocks the thread running this method for one second, so
                            // the color change is sent before the haptic whenever both are set.
                            Thread.sleep(1000);
                        }
                    }
                    if (hapticOption != null) {
                        int duration;
                        // Haptic duration in milliseconds by type: 3 gives 50, 1 gives 500, 2
                        // gives 120, 0 gives 0, and any other type gives 500.
                        switch (hapticOption.getType()) {
                            case 3:
                                duration = 50;
                                break;
                            case 1:
                                duration = 500;
                                break;
                            case 2:
                                duration = 120;
                                break;
                            case 0:
                                duration = 0;
                                break;
                            default:
                                duration = 500;
                                break;
                        }
                        PortfolioApp.getInstance().playHaptic(deviceData.getSerialNumber(), hapticOption.getType(), duration, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge used by the hand-angle callback to reach the instance method.
     */
    public static void dispatchHandsNotification(NotificationHaptics that, NotificationType type, int degrees, int[] handIds, boolean vibStrength) {
        that.playHandsNotification(type, degrees, handIds, vibStrength);
    }

    public static void dispatchColorHaptic(NotificationHaptics that, ColorOption colorOption, HapticOption hapticOption){
        that.playColorAndHaptic(colorOption, hapticOption);
    }

    /**
     * Static bridge used by queueRunnable; it advances the queue through checkQueue.
     */
    public static void runQueueCheck(NotificationHaptics that) {
        that.checkQueue();
    }

    public final void onOsNotificationExtra(NotificationInfo info) {
    }

    public final void onOsNotificationDone(NotificationInfo info) {
    }
}
