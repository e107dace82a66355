// Stand-in for the Baidu geofence client: the app only declares a field of this type.
package com.baidu.location;

public class GeofenceClient {
}
