/*
 * Tests the role factory: finding roles by path and ID, creating standard and custom roles,
 * deleting, editing, moving and copying roles, and editing membership. Every test creates its
 * roles under All Users with names that no other test uses. Before checking saved values, a test
 * re-reads the role by ID through fresh, so the check sees what was saved and not the instance it
 * edited. Failure cases are checked through the exception type the factory throws.
 */
package com.tibco.extimpl.model.authorization;

import static com.tibco.extimpl.model.authorization.UserFactoryImplTest.ADMIN;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tibco.ext.model.authorization.CustomRoleMembershipConfig;
import com.tibco.ext.model.authorization.GroupSyncRoleMembershipConfig;
import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.StandardRoleMembershipConfig;
import com.tibco.ext.model.authorization.UsersListRoleMembershipConfig;
import com.tibco.ext.model.common.Entity;
import com.tibco.ext.model.common.IllegalIdRuntimeException;
import com.tibco.extimpl.model.common.CircularDependencyException;
import com.tibco.extimpl.model.common.EntityConfigurationException;
import com.tibco.extimpl.model.common.NameConflictException;
import com.tibco.extimpl.model.common.ReadOnlyEntityException;
import com.tibco.extimpl.model.common.StaleEntityException;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class RoleFactoryImplTest {
  static final String SALES_DN = "cn=Sales,ou=Groups,dc=example,dc=com";

  private final RoleFactoryImpl roles = new RoleFactoryImpl();
  /**
   * ID of the All Users root, which is the parent of most roles the tests create. It is read at
   * construction, after roles is set, because field initializers run in order.
   */
  private final String rootId = roles.getAuthenticatedUsersRole().getID();

  /**
   * Casts the raw collection to entities and keeps their order. Callers compare the result with
   * List.of, so the order of child roles, parents and member roles is part of what is tested. Any
   * element that is not an Entity would fail with ClassCastException.
   */
  static List<String> names(Collection entities) {
    return ((Collection<Entity>) entities).stream().map(Entity::getName).collect(Collectors.toList());
  }

  /**
   * Looks the role up again by ID. The result carries the last saved state rather than the unsaved
   * edits on the passed instance.
   */
  private Role fresh(Role role) {
    return roles.getRoleById(role.getID());
  }

  @Test
  void lookUpRoles() throws Exception {
    for (String path : List.of("/All Users", "/Super Users", "dn://" + SALES_DN)) {
      assertEquals(path, roles.getPath(roles.getRoleByPath(path)));
    }
    // A path without a leading slash is rejected with an exception. A well-formed path to a role
    // that does not exist gives null instead (next line).
    assertThrows(IllegalIdRuntimeException.class, () -> roles.getRoleByPath("All Users"));
    assertNull(roles.getRoleByPath("/All Users/Nowhere"));
    assertEquals("All Users", roles.getRoleById(rootId).getName());
    assertEquals("Guests", roles.getGuestsRole().getName());
    assertEquals("Super Users", roles.getSuperUsersRole().getName());
    List<String> all = names(roles.getRoles());
    assertTrue(all.containsAll(List.of("All Users", "Guests", SALES_DN)));
    // Super Users must appear exactly once in getRoles, not be missing and not be duplicated.
    assertEquals(1, all.stream().filter("Super Users"::equals).count());
    Role standard = roles.createStandardRole(rootId, "Looked Up", ADMIN);
    assertInstanceOf(StandardRoleMembershipConfig.class, roles.getRoleMembershipConfig(standard));
  }

  @Test
  void walkTheRoleTree() throws Exception {
    Role parent = roles.createStandardRole(rootId, "Tree Parent", ADMIN);
    Role child = roles.createStandardRole(parent.getID(), "Tree Child", ADMIN);

    // The parent was created before its child, so it is re-read to see the child in getChildRoles.
    assertEquals(List.of("Tree Child"), names(fresh(parent).getChildRoles()));
    assertEquals(List.of("Tree Parent"), names(child.getAuthorizableParents()));
    // Worked example: the root "All Users", then "Tree Parent", then "Tree Child", joined with
    // leading slashes.
    assertEquals("/All Users/Tree Parent/Tree Child", roles.getPath(child));
  }

  @Test
  void createStandardAndCustomRoles() throws Exception {
    Role standard = roles.createStandardRole(rootId, "Created", ADMIN);
    assertEquals(standard.getID(), roles.getRoleByPath("/All Users/Created").getID());

    // ApprovalRoleMembership is the only custom membership type offered, and createCustomRole
    // below must accept it.
    assertEquals(List.of("ApprovalRoleMembership"), roles.getCustomRoleMembershipTypes());
    Role custom = roles.createCustomRole(rootId, "Approvers", "ApprovalRoleMembership", ADMIN);
    assertEquals("ApprovalRoleMembership",
        ((CustomRoleMembershipConfig) custom.getRoleMembershipConfig()).getCustomRoleMembershipType());

    // A second role with the same name under the same parent conflicts. A parent ID that matches
    // no role is an illegal ID. A membership type that is not offered is a configuration error.
    assertThrows(NameConflictException.class, () -> roles.createStandardRole(rootId, "Created", ADMIN));
    assertThrows(IllegalIdRuntimeException.class, () -> roles.createStandardRole("999999", "Orphan", ADMIN));
    assertThrows(EntityConfigurationException.class, () -> roles.createCustomRole(rootId, "Odd", "NoSuchType", ADMIN));
  }

  @Test
  void deleteRolesButNotSystemOrGroupRoles() throws Exception {
    Role doomed = roles.createStandardRole(rootId, "Doomed", ADMIN);
    roles.createStandardRole(doomed.getID(), "Doomed Child", ADMIN);
    roles.deleteRole(doomed.getID(), ADMIN);

    assertNull(roles.getRoleByPath("/All Users/Doomed"));
    assertFalse(names(roles.getRoles()).contains("Doomed Child"));
    // The All Users root and a group-synchronized role are read-only and cannot be deleted.
    assertThrows(ReadOnlyEntityException.class, () -> roles.deleteRole(rootId, ADMIN));
    assertThrows(ReadOnlyEntityException.class,
        () -> roles.deleteRole(roles.getRoleByPath("dn://" + SALES_DN).getID(), ADMIN));
  }

  @Test
  void editRole() throws Exception {
    Role role = roles.createStandardRole(rootId, "Edited", ADMIN);
    role.setDescription("edited once");
    role.setInheritFromChildRolesMembership(true);
    // The description and the inherit flag set on the instance are only stored by saveRole. fresh
    // proves that they were stored.
    roles.saveRole(role, ADMIN);

    assertEquals("edited once", fresh(role).getDescription());
    assertTrue(fresh(role).getInheritFromChildRolesMembership());
  }

  @Test
  void editRoleErrors() throws Exception {
    Role role = roles.createStandardRole(rootId, "Stale", ADMIN);
    // stale and current are read at the same saved state. Once current is saved, saving stale
    // fails, even though it only changes the same field again.
    Role stale = fresh(role);
    Role current = fresh(role);
    current.setDescription("saved first");
    roles.saveRole(current, ADMIN);
    stale.setDescription("saved late");
    assertThrows(StaleEntityException.class, () -> roles.saveRole(stale, ADMIN));

    Role first = roles.createStandardRole(rootId, "Circle One", ADMIN);
    Role second = roles.createStandardRole(rootId, "Circle Two", ADMIN);
    StandardRoleMembershipConfig config = (StandardRoleMembershipConfig) first.getRoleMembershipConfig();
    // The first role's membership now includes the second, and this is saved. The second role then
    // lists the first, and saving it through saveRole would close a loop, so a circular dependency
    // is thrown.
    config.addRole(second);
    roles.saveRoleMembershipConfig(config, ADMIN);
    ((StandardRoleMembershipConfig) second.getRoleMembershipConfig()).addRole(first);
    assertThrows(CircularDependencyException.class, () -> roles.saveRole(second, ADMIN));

    Role parent = roles.createStandardRole(rootId, "Inheriting", ADMIN);
    Role child = roles.createStandardRole(parent.getID(), "Inherited", ADMIN);
    ((StandardRoleMembershipConfig) child.getRoleMembershipConfig()).addRole(parent);
    roles.saveRole(child, ADMIN);
    Role inheriting = fresh(parent);
    inheriting.setInheritFromChildRolesMembership(true);
    assertThrows(CircularDependencyException.class, () -> roles.saveRole(inheriting, ADMIN));
  }

  @Test
  void moveAndCopyRoles() throws Exception {
    Role target = roles.createStandardRole(rootId, "Target", ADMIN);
    Role moving = roles.createStandardRole(rootId, "Moving", ADMIN);
    Role copied = roles.createStandardRole(rootId, "Original", ADMIN);

    // The move renames the role as well. The old path is then empty and the role is found only
    // under Target.
    Role moved = roles.moveRole(moving.getID(), target.getID(), "Moved", ADMIN);
    assertEquals("/All Users/Target/Moved", roles.getPath(moved));
    assertNull(roles.getRoleByPath("/All Users/Moving"));
    // The copy gets its own ID and its new path, and the original keeps its ID at its old path.
    Role copy = roles.copyRole(copied.getID(), target.getID(), "Copied", ADMIN);
    assertEquals(copy.getID(), roles.getRoleByPath("/All Users/Target/Copied").getID());
    assertEquals(copied.getID(), roles.getRoleByPath("/All Users/Original").getID());

    String groupRoleId = roles.getRoleByPath("dn://" + SALES_DN).getID();
    // Group-synchronized roles can be neither moved nor copied, and the root cannot be moved. A
    // null new name is passed because the refusal comes first.
    assertThrows(ReadOnlyEntityException.class, () -> roles.moveRole(groupRoleId, target.getID(), null, ADMIN));
    assertThrows(ReadOnlyEntityException.class, () -> roles.copyRole(groupRoleId, target.getID(), null, ADMIN));
    assertThrows(ReadOnlyEntityException.class, () -> roles.moveRole(rootId, target.getID(), null, ADMIN));
  }

  @Test
  void editRoleMembership() throws Exception {
    UserFactoryImpl users = new UserFactoryImpl();
    Role member = roles.createStandardRole(rootId, "Member Role", ADMIN);
    Role role = roles.createStandardRole(rootId, "Membership", ADMIN);
    StandardRoleMembershipConfig config = (StandardRoleMembershipConfig) roles.getRoleMembershipConfig(role);
    // "hank" is created here, "alice" is an existing corporate user, and "bob" is added and then
    // removed before the save. The saved names are therefore hank and alice, in the order they
    // were added.
    config.addUser(users.createUser("hank", ADMIN));
    config.addUser(users.getUserByName("alice"));
    config.addUser(users.getUserByName("bob"));
    config.removeUser("bob");
    config.addRole(member);
    config.setRoleIntersectionFlag(true);
    roles.saveRoleMembershipConfig(config, ADMIN);

    StandardRoleMembershipConfig saved = (StandardRoleMembershipConfig) roles.getRoleMembershipConfig(fresh(role));
    assertEquals(List.of("hank", "alice"), List.copyOf(saved.getUserNames()));
    assertEquals(List.of("Member Role"), names(saved.getRoles()));
    assertTrue(saved.getRoleIntersectionFlag());
    // Removal ignores case, so "HANK" removes "hank", as the saved list of only alice shows below.
    // The member roles are not touched until removeRole.
    saved.removeUser("HANK");
    assertEquals(1, saved.getRoles().size());
    saved.removeRole(member);
    assertEquals(0, saved.getRoles().size());
    roles.saveRoleMembershipConfig(saved, ADMIN);
    StandardRoleMembershipConfig removed = (StandardRoleMembershipConfig) roles.getRoleMembershipConfig(fresh(role));
    assertEquals(List.of("alice"), List.copyOf(removed.getUserNames()));
    assertTrue(removed.getRoles().isEmpty());

    Role other = roles.createStandardRole(rootId, "Saved With Role", ADMIN);
    ((StandardRoleMembershipConfig) other.getRoleMembershipConfig()).addUser(users.getUserByName("bob"));
    // saveRole also stores the pending change on the role's membership config, so a separate
    // saveRoleMembershipConfig is not needed.
    roles.saveRole(other, ADMIN);
    assertEquals(List.of("bob"), List.copyOf(((StandardRoleMembershipConfig) fresh(other).getRoleMembershipConfig()).getUserNames()));

    // The Super Users membership is a plain user list, not a standard config, so it is cast only
    // to the users-list type.
    UsersListRoleMembershipConfig superUsers = (UsersListRoleMembershipConfig) roles.getSuperUsersRole().getRoleMembershipConfig();
    superUsers.addUser(users.getUserByName("andrew"));
    roles.saveRoleMembershipConfig(superUsers, ADMIN);
    assertTrue(((UsersListRoleMembershipConfig) roles.getSuperUsersRole().getRoleMembershipConfig()).getUserNames().contains("andrew"));

    // The group role's membership config reports the group's DN as its group ID.
    assertEquals(SALES_DN,
        ((GroupSyncRoleMembershipConfig) roles.getRoleByPath("dn://" + SALES_DN).getRoleMembershipConfig()).getGroupID());
  }
}
