/*
 * Wires screens to their presenters by hand. Each plus(module) returns a new component that holds
 * only the module, and its inject(activity) assigns activity.presenter. For all but two screens,
 * inject then calls a method on that presenter at once (attach, attachView, attachToView or
 * refresh). Other methods on the graph itself set a screen's or a player's field straight from
 * PortfolioApp or the AppComponent singleton, with no module. Nothing is cached here: each plus
 * returns a new component.
 */
package com.portfolio.platform;

import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.solrerio.ProviderModule;
import com.portfolio.platform.activity.assign.AssignFeatureToWatchActivity;
import com.portfolio.platform.activity.notifications.edit.color.NotificationsEditColorActivity;
import com.portfolio.platform.activity.notifications.edit.hour.NotificationsEditHourActivity;
import com.portfolio.platform.activity.notifications.main.NotificationsMainActivity;
import com.portfolio.platform.activity.notifications.search.app.NotificationsSearchAppActivity;
import com.portfolio.platform.activity.notifications.search.contact.NotificationsSearchContactActivity;
import com.portfolio.platform.activity.onboarding.FitnessOnboardingSetHeightActivity;
import com.solrerio.DeviceDetailActivity;
import com.portfolio.platform.activity.secondtimezone.SecondTimeZoneAddActivity;
import com.solrerio.AppComponent;
import com.solrerio.SecondTimeZoneDashboardActivity2;
import com.solrerio.AssignFeatureToWatchPresenterModule;
import com.solrerio.FitnessOnboardingSetHeightModule;
import com.solrerio.ContactsModule;
import com.solrerio.DevicePresenter;
import com.solrerio.GetApps;
import com.solrerio.InstalledAppsPresenter;
import com.solrerio.MembersInjectorFactory;
import com.solrerio.NonNullProvidesFactory;
import com.solrerio.NotificationHaptics;
import com.solrerio.NotificationSettingModule;
import com.solrerio.NotificationsEditColorInjector;
import com.solrerio.NotificationsModule;
import com.solrerio.SaveApps;
import com.solrerio.StringSource;
import com.solrerio.UseCaseHandler;

/**
 * The app's object graph, written by hand: plus(module) gives a screen's component, whose
 * inject(screen) sets the screen's fields from what the module provides.
 */
public class ApplicationComponent {
    /**
     * plus must be called before inject, since the screen's component is the only holder of its
     * module.
     */
    public FitnessOnboardingSetHeightComponent plus(FitnessOnboardingSetHeightModule module) {
        return new FitnessOnboardingSetHeightComponent(module);
    }

    public static class FitnessOnboardingSetHeightComponent {
        private final FitnessOnboardingSetHeightModule module;

        FitnessOnboardingSetHeightComponent(FitnessOnboardingSetHeightModule module) {
            this.module = module;
        }

        /**
         * attach() runs inside inject, so the presenter is already attached when inject returns to
         * the activity.
         */
        public void inject(FitnessOnboardingSetHeightActivity activity) {
            activity.presenter = module.providePresenter();
            activity.presenter.attach();
        }
    }

    public SettingProfileComponent plus(ProviderModule module) {
        return new SettingProfileComponent(module);
    }

    public static class SettingProfileComponent {
        private final ProviderModule module;

        SettingProfileComponent(ProviderModule module) {
            this.module = module;
        }

        /**
         * The presenter must exist before MembersInjectorFactory can fill its own fields. Swapping
         * the two lines would inject into the previous presenter, or into null.
         */
        public void inject(SettingProfileActivity activity) {
            activity.presenter = NonNullProvidesFactory.create(module).get();
            MembersInjectorFactory.create().injectMembers(activity.presenter);
        }
    }

    /** The device detail takes nothing from the graph. */
    public void inject(DeviceDetailActivity activity) {
    }

    public AssignFeatureToWatchComponent plus(AssignFeatureToWatchPresenterModule module) {
        return new AssignFeatureToWatchComponent(module);
    }

    public static class AssignFeatureToWatchComponent {
        private final AssignFeatureToWatchPresenterModule module;

        AssignFeatureToWatchComponent(AssignFeatureToWatchPresenterModule module) {
            this.module = module;
        }

        public void inject(AssignFeatureToWatchActivity activity) {
            // The presenter is only assigned: this is the one component that neither starts the
            // presenter nor injects into it.
            activity.presenter = module.providePresenter();
        }
    }
    public NotificationsComponent plus(NotificationsModule module) {
        return new NotificationsComponent(module);
    }

    public static class NotificationsComponent {
        private final NotificationsModule module;

        NotificationsComponent(NotificationsModule module) {
            this.module = module;
        }

        public void inject(NotificationsMainActivity activity) {
            activity.presenter = module.providePresenter();
            // attachView runs as soon as the presenter is set, before inject returns.
            activity.presenter.attachView();
        }
    }

    public ContactsComponent plus(ContactsModule module) {
        return new ContactsComponent(module);
    }

    public static class ContactsComponent {
        private final ContactsModule module;

        ContactsComponent(ContactsModule module) {
            this.module = module;
        }

        public void inject(NotificationsSearchContactActivity activity) {
            activity.presenter = module.providePresenter();
            // The order matches the notifications screen: the presenter is assigned first, so
            // attachView is called on the new presenter.
            activity.presenter.attachView();
        }
    }

    /**
     * The module here is a DevicePresenter, used only for its view and its device id.
     */
    public InstalledAppsComponent plus(DevicePresenter module) {
        return new InstalledAppsComponent(module);
    }

    public static class InstalledAppsComponent {
        private final DevicePresenter module;

        InstalledAppsComponent(DevicePresenter module) {
            this.module = module;
        }

        public void inject(NotificationsSearchAppActivity activity) {
            // The presenter is built here rather than by the module. The view and device id come
            // from the module, while the use-case handler and both use cases are made new on each
            // inject.
            activity.presenter = new InstalledAppsPresenter(module.getView(), module.getDeviceId(), new UseCaseHandler(), new GetApps(), new SaveApps());
            activity.presenter.attachToView();
        }
    }

    public HourComponent plus(StringSource module) {
        return new HourComponent(module);
    }

    public static class HourComponent {
        private final StringSource module;

        HourComponent(StringSource module) {
            this.module = module;
        }

        public void inject(NotificationsEditHourActivity activity) {
            activity.presenter = module.providePresenter();
            // On injection this screen's presenter gets refresh, not an attach call.
            activity.presenter.refresh();
        }
    }

    public ColorComponent plus(NotificationSettingModule module) {
        return new ColorComponent(module);
    }

    /**
     * Implementing NotificationsEditColorInjector lets code that holds only that interface inject
     * the color screen.
     */
    public static class ColorComponent implements NotificationsEditColorInjector {
        private final NotificationSettingModule module;

        ColorComponent(NotificationSettingModule module) {
            this.module = module;
        }

        @Override
        public void inject(NotificationsEditColorActivity activity) {
            activity.presenter = module.providePresenter();
            activity.presenter.attachView();
        }
    }

    /** Hands the notification player the app. */
    public void register(NotificationHaptics notificationHaptics) {
        // PortfolioApp's constructor sets the instance, so this returns the app even when called
        // before onCreate.
        notificationHaptics.portfolioApp = PortfolioApp.getInstance();
    }


    /**
     * Both second-time-zone screens take the mapping-set repository straight from the AppComponent
     * singleton, so no plus call or module comes first.
     */
    public void inject(SecondTimeZoneAddActivity activity) {
        activity.mappingSetRepository = AppComponent.getInstance().getMappingSetRepository();
    }

    public void inject(SecondTimeZoneDashboardActivity2 activity) {
        activity.mappingSetRepository = AppComponent.getInstance().getMappingSetRepository();
    }
}
