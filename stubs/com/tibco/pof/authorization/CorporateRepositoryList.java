package com.tibco.pof.authorization;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Administrator's class (stubs/): the corporate directory, its users with their
 * passwords and its groups by DN with their members, read from the stand-in's data file
 * (keys "corp.user.NAME" and "corp.group.DN").
 */
public class CorporateRepositoryList {
  private final Map<String, String> m_passwords = new HashMap<>();
  private final Map<String, List<String>> m_groups = new HashMap<>();

  /**
   * Checks a corporate user's password.
   */
  public interface CorpAuthenticator {
    boolean isAuthenticated(String userName, char[] password);
  }

  CorporateRepositoryList(Properties content) {
    for (String key : content.stringPropertyNames()) {
      if (key.startsWith("corp.user.")) {
        m_passwords.put(key.substring(10).toLowerCase(), content.getProperty(key));
      }
      else if (key.startsWith("corp.group.")) {
        m_groups.put(key.substring(11), Arrays.asList(content.getProperty(key).toLowerCase().split(",")));
      }
    }
  }

  public CorpAuthenticator getCorpAuthenticator() {
    return (userName, password) -> password != null
        && new String(password).equals(m_passwords.get(userName.toLowerCase()));
  }

  Iterable<String> getUserNames() {
    return m_passwords.keySet();
  }

  boolean isUser(String userName) {
    return userName != null && m_passwords.containsKey(userName.toLowerCase());
  }

  Map<String, List<String>> getGroups() {
    return m_groups;
  }

  public boolean isGroupMember(String groupDN, String userName) {
    List<String> members = m_groups.get(groupDN);
    return members != null && userName != null && members.contains(userName.toLowerCase());
  }
}
