/*
 * Builds a role with standard membership and a user in a mutable copy of the domain, then commits
 * so the committed domain holds them. It then checks that WrapperUtils turns each raw object into
 * its matching wrapper: a user, the super role, and a standard membership config. The root role's
 * membership config has no wrapper, and null comes back.
 */
package com.tibco.extimpl.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tibco.extimpl.model.authorization.RoleWrapper;
import com.tibco.extimpl.model.authorization.StandardRoleMembershipConfigWrapper;
import com.tibco.extimpl.model.authorization.UserWrapper;
import com.tibco.pof.authorization.AuthDomain;
import com.tibco.pof.authorization.AuthorizationDomain;
import com.tibco.pof.authorization.Role;
import com.tibco.pof.authorization.build.MutableAuthDomain;

import org.junit.jupiter.api.Test;

class WrapperUtilsTest {

  @Test
  void eachKindOfDomainObjectGetsItsWrapper() throws Exception {
    MutableAuthDomain mutable = AuthorizationDomain.getMutableDomain(null);
    Role role = mutable.getRootRole().addRole(Role.class);
    role.setName("Wrapped");
    role.setMembershipConfig(mutable.getRoleMembershipDescriptorByName("StandardRoleMembershipDescriptorName"));
    mutable.addUser("wrapped-user", 1);
    // Without the commit, AuthorizationDomain.instance() would not see the new user and role. The
    // role's ID from the mutable copy still finds it in the committed domain.
    mutable.commit();
    AuthDomain domain = AuthorizationDomain.instance();

    assertInstanceOf(UserWrapper.class, WrapperUtils.getWrappedObject(domain.getUserByName("wrapped-user")));
    RoleWrapper superRole = (RoleWrapper) WrapperUtils.getWrappedObject(domain.getSuperRole());
    assertEquals("Super Users", superRole.getName());
    assertInstanceOf(StandardRoleMembershipConfigWrapper.class,
        WrapperUtils.getWrappedObject(domain.getRoleByID(role.getID()).getMembershipConfig()));
    assertNull(WrapperUtils.getWrappedObject(domain.getRootRole().getMembershipConfig()));
  }
}
