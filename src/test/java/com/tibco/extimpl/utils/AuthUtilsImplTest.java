/*
 * Tests AuthUtilsImpl's membership check on several kinds of role: user lists, the All Users root,
 * roles that intersect other roles, roles that inherit from their children, and group-synchronized
 * roles. It also tests member search and reading the acting subject from a web request's
 * attributes. Roles are built through the role factory and re-read by ID before each check, so the
 * checks see saved membership.
 */
package com.tibco.extimpl.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.StandardRoleMembershipConfig;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.authorization.RoleFactoryImpl;
import com.tibco.extimpl.model.authorization.UserFactoryImpl;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class AuthUtilsImplTest {
  private static final AuthenticationSubject ADMIN = subject("admin");

  private final AuthUtilsImpl auth = new AuthUtilsImpl();
  private final RoleFactoryImpl roles = new RoleFactoryImpl();
  private final UserFactoryImpl users = new UserFactoryImpl();
  private final String rootId = roles.getAuthenticatedUsersRole().getID();

  /**
   * An authenticated subject with no password. The membership checks here depend only on the user
   * name and the authenticated flag.
   */
  private static AuthenticationSubject subject(String name) {
    return new AuthenticationContextSubject(new PofUtils.UserContext(name, null, true));
  }

  /**
   * Reuses users that exist and creates the missing ones. saveRole also stores the membership
   * config, and the role is re-read by ID so the caller gets the saved state.
   */
  private Role roleWithUsers(String name, String parentId, String... userNames) throws Exception {
    Role role = roles.createStandardRole(parentId, name, ADMIN);
    StandardRoleMembershipConfig config = (StandardRoleMembershipConfig) role.getRoleMembershipConfig();
    for (String userName : userNames) {
      config.addUser(users.userExists(userName) ? users.getUserByName(userName) : users.createUser(userName, ADMIN));
    }
    roles.saveRole(role, ADMIN);
    return roles.getRoleById(role.getID());
  }

  @Test
  void isMemberOfUsersListAndOfAllUsers() throws Exception {
    Role role = roleWithUsers("Listed", rootId, "ivan");

    assertTrue(auth.isMember(role, subject("ivan")));
    assertFalse(auth.isMember(role, subject("judy")));
    // A subject of the caller's own class, not backed by a user context. All Users accepts any
    // authenticated subject, while an unauthenticated context is refused.
    AuthenticationSubject callersOwn = new AuthenticationSubject() {
      public String getUsername() { return "anyone"; }
      public char[] getPassword() { return null; }
      public boolean isAuthenticated() { return true; }
    };
    assertTrue(auth.isMember(roles.getAuthenticatedUsersRole(), callersOwn));
    assertFalse(auth.isMember(roles.getAuthenticatedUsersRole(),
        new AuthenticationContextSubject(new PofUtils.UserContext("anyone", null, false))));
    // A null role is an illegal argument, not a false result.
    assertThrows(IllegalArgumentException.class, () -> auth.isMember(null, subject("ivan")));
  }

  @Test
  void isMemberThroughRolesChildrenAndGroups() throws Exception {
    Role first = roleWithUsers("First", rootId, "kate", "liam");
    Role second = roleWithUsers("Second", rootId, "kate");
    Role both = roles.createStandardRole(rootId, "Both", ADMIN);
    StandardRoleMembershipConfig config = (StandardRoleMembershipConfig) both.getRoleMembershipConfig();
    config.addRole(first);
    config.addRole(second);
    // With the intersection flag, a user must be in every listed role. kate is in both First and
    // Second, while liam is only in First.
    config.setRoleIntersectionFlag(true);
    roles.saveRoleMembershipConfig(config, ADMIN);
    both = roles.getRoleById(both.getID());
    assertTrue(auth.isMember(both, subject("kate")));
    assertFalse(auth.isMember(both, subject("liam")));

    Role parent = roles.createStandardRole(rootId, "Parent Of Members", ADMIN);
    roleWithUsers("Child With Members", parent.getID(), "mona");
    parent = roles.getRoleById(parent.getID());
    // Members of a child role do not count for the parent until the parent's inherit flag is set
    // and saved.
    assertFalse(auth.isMember(parent, subject("mona")));
    parent.setInheritFromChildRolesMembership(true);
    roles.saveRole(parent, ADMIN);
    assertTrue(auth.isMember(roles.getRoleById(parent.getID()), subject("mona")));

    // Membership of the group role follows the corporate group: alice is in Sales, andrew is not.
    Role sales = roles.getRoleByPath("dn://cn=Sales,ou=Groups,dc=example,dc=com");
    assertTrue(auth.isMember(sales, subject("alice")));
    assertFalse(auth.isMember(sales, subject("andrew")));
  }

  @Test
  void searchMembers() throws Exception {
    Role sales = roles.getRoleByPath("dn://cn=Sales,ou=Groups,dc=example,dc=com");

    // The pattern filters the group's members, and the limit caps how many are returned. A limit
    // of 1 gives one of the two members.
    assertEquals(Set.of("alice"), Set.copyOf(auth.searchMembers(sales, "a*", 10)));
    assertEquals(Set.of("alice", "bob"), Set.copyOf(auth.searchMembers(sales, "*", 10)));
    assertEquals(1, auth.searchMembers(sales, "*", 1).size());
    assertThrows(IllegalArgumentException.class, () -> auth.searchMembers(null, "*", 10));
  }

  @Test
  void subjectOfWebRequest() {
    Map<String, Object> attributes = new HashMap<>();
    // The proxy answers each call with the attribute named by the call's first argument, which is
    // how getAttribute lookups are served from the map.
    HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {HttpServletRequest.class}, (proxy, method, args) -> attributes.get(args[0]));

    // With neither attribute set, there is no subject.
    assertNull(auth.getAuthenticationSubject(request));
    // A user context under ATTR_AUTH_CONTEXT becomes a subject with the same name, password and
    // authenticated flag.
    attributes.put(AuthUtilsImpl.ATTR_AUTH_CONTEXT, new PofUtils.UserContext("nina", "pw".toCharArray(), true));
    AuthenticationSubject fromContext = auth.getAuthenticationSubject(request);
    assertEquals("nina", fromContext.getUsername());
    assertArrayEquals("pw".toCharArray(), fromContext.getPassword());
    assertTrue(fromContext.isAuthenticated());
    // A subject stored under ATTR_AUTH_SUBJECT wins over the context and is returned as the same
    // instance.
    attributes.put(AuthUtilsImpl.ATTR_AUTH_SUBJECT, ADMIN);
    assertSame(ADMIN, auth.getAuthenticationSubject(request));
  }
}
