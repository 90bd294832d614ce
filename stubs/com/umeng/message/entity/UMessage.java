/*
 * Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage), which is not served on Maven Central.
 * Push needs Umeng's servers and a device: this stand-in does nothing that needs them; register()
 * reports a failure, aliases report not done.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String title;

    public String text;

    public String custom;

    public String url;

    public Map<String, String> extra;
}
