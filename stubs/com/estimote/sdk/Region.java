// Stand-in for the Estimote SDK's Region: the beacons to range (null major/minor match any).
package com.estimote.sdk;

import java.util.UUID;

public class Region {
	public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
	}
}
