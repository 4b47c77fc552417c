/*
 * One ComponentFactory class serves four Firebase components, chosen by the kind value given to
 * its constructor. The four shared instances fix kinds 0 to 3. create pulls dependencies from the
 * given container and either delegates to the matching registrar or builds the heartbeat object
 * directly.
 */
package firebase.components;

import android.content.Context;

import app.core.AppComponentContainer;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import component.ComponentContainer;
import component.ComponentFactory;

import deferred.DeferredProvider;

import events.EventProvider;

public final class FirebaseComponentFactory implements ComponentFactory {
    public static final FirebaseComponentFactory TRANSPORT_FACTORY = new FirebaseComponentFactory(0);
    public static final FirebaseComponentFactory HEARTBEAT_FACTORY = new FirebaseComponentFactory(1);
    public static final FirebaseComponentFactory INSTALLATIONS_FACTORY = new FirebaseComponentFactory(2);
    public static final FirebaseComponentFactory MESSAGING_FACTORY = new FirebaseComponentFactory(3);
    /**
     * Selects the branch in create. Any value other than 0, 1 and 2 falls through to the messaging
     * branch.
     */
    public final int kind;

    public FirebaseComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(componentContainer);
            case 1:
                // Built from the container's Context and the persistence key of
                // AppComponentContainer, plus two provider lookups on the container. The argument
                // order must match the constructor.
                return new com.google.firebase.heartbeatinfo.a_2(componentContainer.get(Context.class), componentContainer.get(AppComponentContainer.class).getPersistenceKey(), componentContainer.b(EventProvider.class), componentContainer.c(DeferredProvider.class));
            case 2:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            // Also handles kind 3, which is the value MESSAGING_FACTORY uses.
            default:
                return FirebaseMessagingRegistrar.a(componentContainer);
        }
    }
}
