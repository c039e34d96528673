package com.pelvonor.ztk101.message;

/**
 * The saved chat of one channel, kept as a JSON list in preferences under the id given by setId
 * ("chatslist_" + the other party's id), the same way UnReadUtil keeps the unread messages.
 */
public class ChatUtil extends UnReadUtil {
}
