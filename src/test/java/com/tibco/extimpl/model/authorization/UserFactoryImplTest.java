/*
 * Tests the user factory on three kinds of names: local users created through it, corporate users
 * from the directory the domain starts with (alice, bob, andrew), and unknown names. The tests
 * cover lookup that ignores case, wildcard search against the domain's users search limit, setting
 * and checking passwords, refused saves of stale or read-only users, and the user source number.
 * ADMIN is shared with the role factory tests as the acting subject.
 */
package com.tibco.extimpl.model.authorization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.ext.model.authorization.User;
import com.tibco.ext.model.common.EntityNotFoundException;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.common.EntityConfigurationException;
import com.tibco.extimpl.model.common.NameConflictException;
import com.tibco.extimpl.model.common.ReadOnlyEntityException;
import com.tibco.extimpl.model.common.StaleEntityException;
import com.tibco.extimpl.utils.AuthenticationContextSubject;
import com.tibco.extimpl.utils.PofUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class UserFactoryImplTest {
  /**
   * An authenticated subject for the user admin, built from a user context. Every factory call in
   * the tests that needs a subject acts as this user.
   */
  static final AuthenticationSubject ADMIN =
      new AuthenticationContextSubject(new PofUtils.UserContext("admin", "admin".toCharArray(), true));

  private final UserFactoryImpl users = new UserFactoryImpl();

  @Test
  void lookUpLocalCorporateAndUnknownUsers() throws Exception {
    users.createUser("lookup-user", ADMIN);

    // Lookup ignores case. Local users come back as UserWrapper, corporate users as
    // ExternalUserWrapper, and an unknown name gives null rather than an exception.
    assertInstanceOf(UserWrapper.class, users.getUserByName("Lookup-User"));
    assertInstanceOf(ExternalUserWrapper.class, users.getUserByName("alice"));
    assertNull(users.getUserByName("nobody"));
    assertTrue(users.userExists("lookup-user") && users.userExists("alice"));
    assertFalse(users.userExists("nobody"));
  }

  @Test
  void searchUserNamesWithinTheLimit() throws Exception {
    users.createUser("amelia", ADMIN);
    List<Object> names = new ArrayList<>();
    // The upper-case "A" still finds lower-case names, so matching ignores case, and every name
    // returned starts with "a".
    users.searchUserNames("A*", 10).forEachRemaining(names::add);

    assertTrue(names.containsAll(List.of("alice", "andrew", "amelia")));
    assertTrue(names.stream().allMatch(name -> ((String) name).startsWith("a")));
    // After this loop the number of users has grown by the whole search limit, so "*" matches more
    // names than the limit allows. With a limit of N, for example, the existing users plus N new
    // ones exceed N, and the search is refused with IllegalIdRuntimeException.
    for (int i = users.getDomainUsersSearchLimit(); i > 0; i--) {
      users.createUser("limit-" + i, ADMIN);
    }
    assertThrows(IllegalIdRuntimeException.class, () -> users.searchUserNames("*", 10));
  }

  @Test
  void createUserAndRefuseTakenOrEmptyNames() throws Exception {
    User created = users.createUser("carol", ADMIN);

    assertEquals("carol", created.getName());
    assertEquals("carol", users.getUserByName("carol").getName());
    // Names are unique without regard to case, so "CAROL" conflicts with "carol". An empty name
    // and a null subject are rejected as illegal.
    assertThrows(NameConflictException.class, () -> users.createUser("CAROL", ADMIN));
    assertThrows(IllegalIdRuntimeException.class, () -> users.createUser("", ADMIN));
    assertThrows(IllegalIdRuntimeException.class, () -> users.createUser("no-subject", null));
  }

  @Test
  void deleteLocalUserButNotUnknownOrCorporateOnes() throws Exception {
    users.createUser("dave", ADMIN);
    users.deleteUser("dave", ADMIN);

    assertNull(users.getUserByName("dave"));
    // A second delete finds nothing. A corporate user such as bob is read-only and cannot be
    // deleted.
    assertThrows(EntityNotFoundException.class, () -> users.deleteUser("dave", ADMIN));
    assertThrows(ReadOnlyEntityException.class, () -> users.deleteUser("bob", ADMIN));
  }

  @Test
  void changeAndCheckPasswords() throws Exception {
    User user = users.createUser("erin", ADMIN);
    user.setPassword("first".toCharArray());
    users.saveUser(user, ADMIN);

    assertTrue(users.getUserByName("erin").matchPassword("first".toCharArray()));
    assertFalse(users.getUserByName("erin").matchPassword("other".toCharArray()));
    // A corporate user's password is checked against the directory, not against passwords set on
    // local users.
    assertTrue(users.getUserByName("alice").matchPassword("alice-secret".toCharArray()));
    assertFalse(users.getUserByName("alice").matchPassword("first".toCharArray()));
  }

  @Test
  void passwordChangeErrors() throws Exception {
    User user = users.createUser("frank", ADMIN);
    user.setPassword("first".toCharArray());
    users.saveUser(user, ADMIN);

    User wrongOld = users.getUserByName("frank");
    // The two-argument form names the old password, and the save checks it. A wrong old password
    // fails with a configuration error, and the stored password stays "first".
    wrongOld.setPassword("wrong".toCharArray(), "second".toCharArray());
    assertThrows(EntityConfigurationException.class, () -> users.saveUser(wrongOld, ADMIN));

    // stale and fresh are read at the same saved state. Once fresh is saved, stale's save fails,
    // and the password stays "second" rather than "third".
    User stale = users.getUserByName("frank");
    User fresh = users.getUserByName("frank");
    fresh.setPassword("first".toCharArray(), "second".toCharArray());
    users.saveUser(fresh, ADMIN);
    stale.setPassword("third".toCharArray());
    assertThrows(StaleEntityException.class, () -> users.saveUser(stale, ADMIN));
    assertTrue(users.getUserByName("frank").matchPassword("second".toCharArray()));

    // Corporate users are read-only, so even an unchanged save is refused.
    assertThrows(ReadOnlyEntityException.class, () -> users.saveUser(users.getUserByName("bob"), ADMIN));
  }

  @Test
  void readAndSetUserSource() throws Exception {
    User user = users.createUser("gina", ADMIN);

    // A user created here reports source 1 and a corporate user reports 2. The source can be set
    // to 2, while 3 is refused as illegal.
    assertEquals(1, users.getUserSource(user));
    assertEquals(2, users.getUserSource(users.getUserByName("andrew")));
    users.setUserSource(user, 2, ADMIN);
    assertEquals(2, users.getUserSource(user));
    assertThrows(IllegalIdRuntimeException.class, () -> users.setUserSource(user, 3, ADMIN));
  }
}
