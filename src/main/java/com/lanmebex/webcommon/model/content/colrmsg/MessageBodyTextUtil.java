/*
 * Declares no fields or methods, so this class currently holds no behavior.
 */
package com.lanmebex.webcommon.model.content.colrmsg;

public class MessageBodyTextUtil {

}
