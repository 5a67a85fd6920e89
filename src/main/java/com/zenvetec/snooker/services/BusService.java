package com.zenvetec.snooker.services;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.androidannotations.annotations.EBean;

/**
 * Holds the one bus of the app. Posts are accepted from any thread and handled on the posting
 * thread. Registering an object twice, or unregistering one that is not registered, does nothing.
 */
@EBean(scope = EBean.Scope.Singleton)
public class BusService {

    /**
     * ThreadEnforcer.ANY lifts Otto's main-thread check, so an event is handled on the thread that
     * posts it.
     */
    private final Bus mainBus = new Bus(ThreadEnforcer.ANY) {
        // Identity set, so distinct objects that are equal still register separately.
        private final Set<Object> registered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

        // Synchronized so the set and the bus registry change together.
        @Override
        public synchronized void register(Object object) {
            if (registered.add(object)) {
                super.register(object);
            }
        }

        @Override
        public synchronized void unregister(Object object) {
            // Otto throws when asked to unregister an object it does not hold. The set turns that
            // case into a no-op.
            if (registered.remove(object)) {
                super.unregister(object);
            }
        }
    };

    public Bus getMainBus() {
        return mainBus;
    }
}
