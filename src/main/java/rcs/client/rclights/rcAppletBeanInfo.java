/*
 * Bean info that adds nothing, so every property and event falls back to normal introspection.
 */
package rcs.client.rclights;

import java.beans.SimpleBeanInfo;

public class rcAppletBeanInfo extends SimpleBeanInfo {


}
