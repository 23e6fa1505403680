// Stand-in for the YouKu player SDK's configuration type: the SDK is not served; the app only
// holds a reference of this type.
package com.youku.player;

public class YoukuPlayerBaseConfiguration {
}
