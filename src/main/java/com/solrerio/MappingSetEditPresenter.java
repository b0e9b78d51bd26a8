/*
 * Drives the screen that renames and saves a favorite mapping set for one device. The constructor
 * rejects null collaborators. start begins listening on the edit use case and registers the
 * SET_LINK_MAPPING communicate mode with the app, and stop ends the listening. saveMappingSetName
 * sets the name, shows progress, then picks a save path from the set's type and runs each use case
 * through the UseCaseHandler. Each path ends by hiding progress and then either finishing with a
 * result or showing the cannot-change dialog.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.Collections;
import java.util.UUID;

public class MappingSetEditPresenter implements MappingSetEditPresenterContract {

    public final MappingSetEditView view;
    public String deviceSerial;
    public FavoriteMappingSet mappingSet;

    public DeleteMappingSetUseCase deleteMappingSet;
    public AddOrUpdateMappingSetUseCase addOrUpdateMappingSet;
    public EditMappingSetUseCase editMappingSet;
    public UseCaseHandler useCaseHandler;

    public MappingSetEditPresenter(MappingSetEditView view,
                                   String deviceSerial,
                                   FavoriteMappingSet mappingSet,
                                   DeleteMappingSetUseCase deleteMappingSet,
                                   AddOrUpdateMappingSetUseCase addOrUpdateMappingSet,
                                   EditMappingSetUseCase editMappingSet,
                                   UseCaseHandler useCaseHandler) {
        // Each argument is checked before it is stored, so a null one fails construction with its
        // own named message.
        Preconditions
                .checkNotNull(view, "view cannot be null!");
        this.view = view;
        Preconditions
                .checkNotNull(deviceSerial, "deviceSerial cannot be null!");
        this.deviceSerial = deviceSerial;
        Preconditions
                .checkNotNull(mappingSet, "mappingSet cannot be null!");
        this.mappingSet = mappingSet;
        Preconditions
                .checkNotNull(deleteMappingSet, "deleteMappingSet cannot be null!");
        this.deleteMappingSet = deleteMappingSet;
        Preconditions
                .checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
        this.useCaseHandler = useCaseHandler;
        Preconditions
                .checkNotNull(editMappingSet, "editMappingSet cannot be null!");
        this.editMappingSet = editMappingSet;
        Preconditions
                .checkNotNull(addOrUpdateMappingSet, "addOrUpdateMappingSet cannot be null!");
        this.addOrUpdateMappingSet = addOrUpdateMappingSet;
    }

    @Override
    public void start() {
        editMappingSet.startListening();
        // The mode is registered on every start, while stop only stops listening and does not
        // unregister it.
        PortfolioApp.getInstance().registerCommunicateModes(Collections.singletonList(CommunicateMode.SET_LINK_MAPPING));
    }

    @Override
    public void stop() {
        editMappingSet.stopListening();
    }

    @Override
    public void saveMappingSetName(String name) {
        mappingSet.setName(name);
        // This is a second reference to the same object, captured by the callbacks below, so
        // changes through it also change mappingSet.
        FavoriteMappingSet favoriteMappingSet = mappingSet;
        view.showProgress();
        // An unsaved user set is deleted first and then re-added as USER_SAVED. The add runs only
        // after a successful delete, so a failed delete stops before any add is attempted.
        if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.USER_NOT_SAVED) {
            useCaseHandler.execute(deleteMappingSet, new DeleteMappingSetUseCase.RequestValues(mappingSet), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(UseCase.ResponseValues responseValue) {
                    // The type changes only after the delete succeeds, so on a delete error the
                    // in-memory set keeps USER_NOT_SAVED while already carrying the new name.
                    favoriteMappingSet.setType(FavoriteMappingSet.MappingSetType.USER_SAVED);
                    useCaseHandler.execute(addOrUpdateMappingSet, new AddOrUpdateMappingSetUseCase.RequestValues(favoriteMappingSet, deviceSerial), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                        @Override
                        public void onError(UseCase.UseCaseError errorValue) {
                            // Progress is hidden on both outcomes before the dialog or the finish,
                            // so the progress indicator never outlasts the request.
                            view.hideProgress();
                            view.showCannotChangeDialog();
                        }

                        @Override
                        public void onSuccess(UseCase.ResponseValues responseValue) {
                            view.hideProgress();
                            view.finishWithResult();
                        }
                    });
                }

                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                    // A failed delete ends the save with the error dialog.
                    view.hideProgress();
                    view.showCannotChangeDialog();
                }
            });
            return;
        }
        // DEFAULT and FEATURE sets skip the delete and go to the add with a fresh random id and
        // the USER_SAVED type.
        if (mappingSet.getType() == FavoriteMappingSet.MappingSetType.DEFAULT
                || mappingSet.getType() == FavoriteMappingSet.MappingSetType.FEATURE) {
            // Built-in sets are saved under a new id.
            favoriteMappingSet.setId(UUID.randomUUID().toString());
            favoriteMappingSet.setType(FavoriteMappingSet.MappingSetType.USER_SAVED);
            useCaseHandler.execute(addOrUpdateMappingSet, new AddOrUpdateMappingSetUseCase.RequestValues(favoriteMappingSet, deviceSerial), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                    view.hideProgress();
                    view.showCannotChangeDialog();
                }

                @Override
                public void onSuccess(UseCase.ResponseValues responseValue) {
                    view.hideProgress();
                    view.finishWithResult();
                }
            });
            return;
        }
        // Any other type, including a set that is already USER_SAVED, keeps its id and goes
        // straight to the add-or-update use case.
        mappingSet.setType(FavoriteMappingSet.MappingSetType.USER_SAVED);
        useCaseHandler
                .execute(addOrUpdateMappingSet, new AddOrUpdateMappingSetUseCase.RequestValues(mappingSet, deviceSerial), new UseCase.UseCaseCallback<UseCase.ResponseValues, UseCase.UseCaseError>() {
                    @Override
                    public void onError(UseCase.UseCaseError errorValue) {
                        view.hideProgress();
                        view.showCannotChangeDialog();
                    }

                    @Override
                    public void onSuccess(UseCase.ResponseValues responseValue) {
                        view.hideProgress();
                        view.finishWithResult();
                    }
                });
    }

    @Override
    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void openDetail() {
        view.setPresenter(this);
    }
}
