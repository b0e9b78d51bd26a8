/*
 * Saves a contact and, when a color is given, stores that color and a device family on the
 * contact's group. The group is looked up by the contact's database row id after the contact is
 * saved, then updated and saved back. After these steps the callback gets onSuccess with a null
 * response.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.solrerio.wearables.fsl.contact.Contact;
import com.solrerio.wearables.fsl.contact.ContactGroup;
import com.portfolio.platform.data.ColorOption;
import com.portfolio.platform.helper.DeviceHelper;

public class SetContactColorUseCase extends UseCase<SetContactColorUseCase.SetColorParams, UseCase.ResponseValues,
        UseCase.UseCaseError> {

    public final String tag = SetContactColorUseCase.class.getSimpleName();
    public final ContactManager contactRepository;

    public SetContactColorUseCase(ContactManager contactRepository) {
        Preconditions.checkNotNull(contactRepository);
        this.contactRepository = contactRepository;
    }

    @Override
    public void executeUseCase(SetContactColorUseCase.SetColorParams requestValues) {
        AppLog.d(tag, "executeUseCase");
        final Contact contact = requestValues.getContact();
        final ColorOption color = requestValues.getColor();
        // Saved before the group lookup below, which reads contact.getDbRowId().
        contactRepository.saveContact2(contact);
        // A null color skips the group update, so only the contact itself is saved.
        if (color != null) {
            final ContactGroup contactGroup =
                    contactRepository.getContactGroup2(contact.getDbRowId());
            // The enum constant's name is stored as the color string.
            contactGroup.setColor(color.name());
            // The device family is stored as its enum ordinal, so reordering that enum's constants
            // would change what stored values mean.
            contactGroup.setDeviceFamily(DeviceIdentityUtils.getDeviceFamily(requestValues.getDeviceId()).ordinal());
            contactRepository.saveContactGroup2(contactGroup);
        }
        // The use case produces no response values, so callers receive null.
        getUseCaseCallback().onSuccess(null);
    }

    public static final class SetColorParams implements RequestValues {
        public final String deviceId;
        public final Contact contact;
        public final ColorOption color;

        public SetColorParams(String deviceId, Contact contact, ColorOption color) {
            this.deviceId = deviceId;
            this.contact = contact;
            this.color = color;
        }

        public ColorOption getColor() {
            return color;
        }

        public Contact getContact() {
            return contact;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }
}
