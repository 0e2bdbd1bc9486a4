// Stand-in for the Estimote SDK's Region; BeaconManager here ranges every beacon handed to it, so it
// keeps nothing.
package com.estimote.sdk;

import java.util.UUID;

public class Region {
	public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
	}
}
