package com.tibco.pof.entity;

/**
 * Stand-in for the Administrator's class (stubs/): a commit refused, with the id of its message.
 */
public class EntityInvalidSyntaxException extends Exception {
  private final String m_messageID;

  public EntityInvalidSyntaxException(String messageID, String message) {
    super(messageID + ": " + message);
    m_messageID = messageID;
  }

  public String getMessageID() {
    return m_messageID;
  }
}
