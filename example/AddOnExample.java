/*
 * Shows the add-on in use by creating a local user with a password and a standard role that lists
 * that user, then reading both back. One administrator subject is passed to every create and save
 * call. After saving, the code looks the user up by name and checks a right and a wrong password.
 * It then prints the role's path and asks, for two user names, whether each is a member of the
 * role as re-read by ID.
 */
import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.model.authorization.StandardRoleMembershipConfig;
import com.tibco.ext.model.authorization.User;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.authorization.RoleFactoryImpl;
import com.tibco.extimpl.model.authorization.UserFactoryImpl;
import com.tibco.extimpl.utils.AuthUtilsImpl;
import com.tibco.extimpl.utils.AuthenticationContextSubject;
import com.tibco.extimpl.utils.PofUtils;

/**
 * An example of the add-on's use, on the stand-in Administrator of stubs/: a local user with a
 * password, and a standard role with that user in its users list.
 */
public class AddOnExample {

  public static void main(String[] args) throws Exception {
    // The administrator subject wraps a user context built from a name, the password's characters
    // and a true flag, and it is reused for every create and save below.
    AuthenticationSubject admin =
        new AuthenticationContextSubject(new PofUtils.UserContext("admin", "admin".toCharArray(), true));
    UserFactoryImpl users = new UserFactoryImpl();
    RoleFactoryImpl roles = new RoleFactoryImpl();

    // The user gets its password before saveUser, and the lookups further down read it back
    // through getUserByName.
    User user = users.createUser("olivia", admin);
    user.setPassword("olivia-secret".toCharArray());
    users.saveUser(user, admin);

    // The parent ID is that of the authenticated-users role, so the new role is created beneath
    // it. The cast on the next line throws ClassCastException if the role's membership config is
    // not a StandardRoleMembershipConfig.
    Role role = roles.createStandardRole(roles.getAuthenticatedUsersRole().getID(), "Order Approvers", admin);
    ((StandardRoleMembershipConfig) role.getRoleMembershipConfig()).addUser(user);
    roles.saveRole(role, admin);

    User found = users.getUserByName("olivia");
    System.out.println("user found by name: " + found.getName());
    System.out.println("right password matches: " + found.matchPassword("olivia-secret".toCharArray()));
    System.out.println("wrong password matches: " + found.matchPassword("wrong".toCharArray()));
    System.out.println("role path: " + roles.getPath(role));
    AuthUtilsImpl auth = new AuthUtilsImpl();
    // Membership is checked on the role re-read by ID after saveRole, not on the object built
    // above.
    Role saved = roles.getRoleById(role.getID());
    // These subjects carry a null password, and isMember gets nothing else about the user.
    System.out.println("olivia is a member: "
        + auth.isMember(saved, new AuthenticationContextSubject(new PofUtils.UserContext("olivia", null, true))));
    System.out.println("alice (corporate) is a member: "
        + auth.isMember(saved, new AuthenticationContextSubject(new PofUtils.UserContext("alice", null, true))));
  }
}
