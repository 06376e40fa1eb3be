// Stand-in for Firebase Cloud Messaging, which can't be had here: it issues one random token
// for this install's run, the only thing the app asks of the provider.
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging
{
    private static final FirebaseMessaging m_instance = new FirebaseMessaging();
    private final String m_strToken = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance()
    {
        return m_instance;
    }

    /**
     * Returns the token directly in this stub, unlike Firebase, whose getToken returns a
     * Task<String>.
     */
    public String getToken()
    {
        return m_strToken;
    }
}
