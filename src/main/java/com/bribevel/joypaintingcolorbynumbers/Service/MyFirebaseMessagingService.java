/*
 * Extends FirebaseMessagingService with no overrides, so all behaviour is inherited.
 */
package com.bribevel.joypaintingcolorbynumbers.Service;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
