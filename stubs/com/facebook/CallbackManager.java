/* Stand-in for the Facebook SDK's CallbackManager (sign-in, can't be had here). */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
