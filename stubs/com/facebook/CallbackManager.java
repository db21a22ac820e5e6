// Stand-in for the Facebook SDK (sign-in/share service not available here):
// a callback manager with nothing to route; Factory.create() gives an empty one.
package com.facebook;

public interface CallbackManager {

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
