package com.tibco.pof.authorization;

import com.tibco.pof.authorization.build.MutableAuthDomain;
import com.tibco.pof.authorization.plugin.GroupRoleMembershipConfig;
import com.tibco.pof.authorization.plugin.GuestRoleMembershipConfig;
import com.tibco.pof.authorization.plugin.RootRoleMembershipConfig;
import com.tibco.pof.authorization.plugin.StandardRoleMembershipConfig;
import com.tibco.pof.authorization.plugin.UsersRoleMembershipConfig;
import com.tibco.pof.entity.Entity;
import com.tibco.pof.entity.EntityInvalidSyntaxException;
import com.tibco.pof.entity.EntityNotFoundException;
import com.tibco.pof.entity.SearchLimitException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the Administrator's class (stubs/): the authorization domain, in memory.
 * instance() hands out the committed state; getMutableDomain() a copy of it, which commit()
 * stores. At start it holds what a new Administrator domain holds, and the corporate directory,
 * custom membership types, deployed applications and users search limit of the stand-in's data
 * file, stubs/administrator.properties.
 */
public class AuthorizationDomain implements MutableAuthDomain {
  private static final Properties s_content = load();
  private static final CorporateRepositoryList s_directory = new CorporateRepositoryList(s_content);
  private static final List<RoleMembershipDescriptor> s_descriptors = new ArrayList<>();
  private static final AuthorizationDomain s_committed = new AuthorizationDomain();
  private static long s_lastCommitTime;

  private Map<String, Entity> m_entities = new LinkedHashMap<>();

  static {
    s_descriptors.add(new RoleMembershipDescriptor("StandardRoleMembershipDescriptorName",
        StandardRoleMembershipConfig.class.getName()));
    s_descriptors.add(new RoleMembershipDescriptor("GroupRoleMembershipDescriptorName",
        GroupRoleMembershipConfig.class.getName()));
    s_descriptors.add(new RoleMembershipDescriptor("RootRoleMembershipDescriptorName",
        RootRoleMembershipConfig.class.getName()));
    s_descriptors.add(new RoleMembershipDescriptor("GuestRoleMembershipDescriptorName",
        GuestRoleMembershipConfig.class.getName()));
    for (String key : s_content.stringPropertyNames()) {
      if (key.startsWith("custom.type.")) {
        s_descriptors.add(new RoleMembershipDescriptor(key.substring(12), s_content.getProperty(key)));
      }
    }

    AuthorizationDomain start = new AuthorizationDomain();
    Role root = start.addRole(new Role(), "All Users", null, new RootRoleMembershipConfig());
    start.addRole(new Role(), "Guests", null, new GuestRoleMembershipConfig());
    start.addRole(new SuperRole(), "Super Users", null, new UsersRoleMembershipConfig());
    for (String groupDN : s_directory.getGroups().keySet()) {
      start.addRole(new Role(), groupDN, root, new GroupRoleMembershipConfig(groupDN));
    }
    for (String userName : s_directory.getUserNames()) {
      start.addUser(userName, 0);
    }
    try {
      start.commit();
    }
    catch (EntityInvalidSyntaxException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private static Properties load() {
    Properties content = new Properties();
    try (InputStream in = AuthorizationDomain.class.getResourceAsStream("/administrator.properties")) {
      content.load(in);
    }
    catch (IOException e) {
      throw new ExceptionInInitializerError(e);
    }
    return content;
  }

  /**
   * @return the content of the stand-in's data file
   */
  public static Properties getContent() {
    return s_content;
  }

  public static AuthDomain instance() {
    return s_committed;
  }

  public static MutableAuthDomain getMutableDomain(AuthenticationContext ctx) {
    AuthorizationDomain domain = new AuthorizationDomain();
    for (Entity entity : s_committed.m_entities.values()) {
      domain.add(entity.copy(domain, false));
    }
    return domain;
  }

  void add(Entity entity) {
    entity.attach(this);
    m_entities.put(entity.getID(), entity);
  }

  private Role addRole(Role role, String name, Role parent, RoleMembershipConfig config) {
    role.setName(name);
    add(role);
    if (parent != null) {
      parent.addChild(role);
    }
    role.setConfig(config, null);
    return role;
  }

  public Entity entity(String id) {
    return m_entities.get(id);
  }

  public List entities(Collection<String> ids) {
    return ids.stream().map(m_entities::get).filter(Objects::nonNull).collect(Collectors.toList());
  }

  private <T> Stream<T> all(Class<T> type) {
    return m_entities.values().stream().filter(type::isInstance).map(type::cast);
  }

  List<String> userNames(String filter) {
    Pattern pattern = Pattern.compile(Arrays.stream(filter.split("\\*", -1)).map(Pattern::quote)
        .collect(Collectors.joining(".*")), Pattern.CASE_INSENSITIVE);
    return all(User.class).map(User::getName).filter(name -> pattern.matcher(name).matches())
        .collect(Collectors.toList());
  }

  public String getName() {
    return "Authorization";
  }

  public Entity getChildByURI(String uri) {
    return all(Entity.class).filter(entity -> entity.getURI().equals(uri)).findFirst().orElse(null);
  }

  public Entity getEntityByURI(String uri) {
    return getChildByURI(uri);
  }

  public Entity getChildByName(Class type, String name) {
    return (Entity) all((Class<Entity>) type).filter(entity -> entity.getName().equalsIgnoreCase(name))
        .findFirst().orElse(null);
  }

  public User getUserByName(String name) throws EntityNotFoundException {
    User user = (User) getChildByName(User.class, name);
    if (user == null) {
      throw new EntityNotFoundException("No user named " + name);
    }
    return user;
  }

  public boolean isValidUser(String name) {
    return getChildByName(User.class, name) != null || isValidCorpUser(name);
  }

  public boolean isValidCorpUser(String name) {
    return s_directory.isUser(name);
  }

  public boolean isUsingCorporateRepositories() {
    return s_directory.getUserNames().iterator().hasNext();
  }

  public CorporateRepositoryList getCorporateRepositoryList() {
    return s_directory;
  }

  public Iterator searchUserNames(String filter, int timeSecs) throws SearchLimitException {
    List<String> names = userNames(filter);
    if (names.size() > getDomainUsersSearchLimit()) {
      throw new SearchLimitException(names.size() + " users match " + filter + ", more than the limit of "
          + getDomainUsersSearchLimit());
    }
    return names.iterator();
  }

  public int getDomainUsersSearchLimit() {
    return Integer.parseInt(s_content.getProperty("users.search.limit"));
  }

  private Role getRoleWithConfig(Class<? extends RoleMembershipConfig> configType) {
    return all(Role.class).filter(role -> configType.isInstance(role.getMembershipConfig())).findFirst().orElse(null);
  }

  public Role getRootRole() {
    return getRoleWithConfig(RootRoleMembershipConfig.class);
  }

  public Role getGuestRole() {
    return getRoleWithConfig(GuestRoleMembershipConfig.class);
  }

  public SuperRole getSuperRole() {
    return all(SuperRole.class).findFirst().orElse(null);
  }

  public Collection getRoles() {
    return all(Role.class).filter(role -> !(role instanceof SuperRole)).collect(Collectors.toList());
  }

  public Role getRoleByID(String id) throws EntityNotFoundException {
    if (!(m_entities.get(id) instanceof Role)) {
      throw new EntityNotFoundException("No role with ID " + id);
    }
    return (Role) m_entities.get(id);
  }

  /**
   * @param path the names from a top role down, joined by "/"
   */
  public Role getRoleByPath(String path) throws EntityNotFoundException {
    Role role = null;
    for (String name : path.split("/")) {
      Stream<Role> candidates = role == null
          ? all(Role.class).filter(top -> top.m_parentIDs.isEmpty()) : role.getChildren().stream();
      role = candidates.filter(candidate -> candidate.getName().equals(name)).findFirst()
          .orElseThrow(() -> new EntityNotFoundException("No role at " + path));
    }
    return role;
  }

  public Role getGroupSynchronizedRole(String groupDN) throws EntityNotFoundException {
    return all(Role.class).filter(role -> role.isSynchronized() && role.getSynchronizedGroupID().equals(groupDN))
        .findFirst().orElseThrow(() -> new EntityNotFoundException("No role of group " + groupDN));
  }

  public Collection getRoleMembershipDescriptors() {
    return Collections.unmodifiableList(s_descriptors);
  }

  public RoleMembershipDescriptor getRoleMembershipDescriptorByName(String name) throws EntityNotFoundException {
    return s_descriptors.stream().filter(descriptor -> descriptor.getName().equals(name)).findFirst()
        .orElseThrow(() -> new EntityNotFoundException("No role membership type " + name));
  }

  public User addUser(String name, int userSource) {
    User user = new User(name, userSource);
    add(user);
    return user;
  }

  public Entity copy(Entity entity) {
    Role original = (Role) entity;
    Role role = new Role();
    role.setName(original.getName());
    role.setDescription(original.getDescription());
    role.setInheritMembersFromChildren(original.getInheritMembersFromChildren());
    add(role);
    RoleMembershipConfig config = original.getMembershipConfig();
    role.setConfig((RoleMembershipConfig) config.copy(this, true), config.getMembershipDescriptor());
    return role;
  }

  /**
   * Removes what is marked for deletion, checks what is left and stores it as the committed state.
   */
  public void commit() throws EntityInvalidSyntaxException {
    for (Entity entity : all(Entity.class).filter(Entity::isMarkedForDeletion).collect(Collectors.toList())) {
      remove(entity);
    }
    check();
    synchronized (AuthorizationDomain.class) {
      long time = Math.max(System.currentTimeMillis(), s_lastCommitTime + 1);
      s_lastCommitTime = time;
      Map<String, Entity> stored = new LinkedHashMap<>();
      for (Entity entity : m_entities.values()) {
        entity.stamp(time);
        stored.put(entity.getID(), entity.copy(s_committed, false));
      }
      s_committed.m_entities = stored;
    }
  }

  private void remove(Entity entity) {
    if (entity instanceof Role) {
      Role role = (Role) entity;
      role.getChildren().forEach(this::remove);
      role.getParents().forEach(parent -> parent.removeChild(role));
      all(StandardRoleMembershipConfig.class).forEach(config -> config.removeRole(role));
      m_entities.remove(role.m_configID);
    }
    m_entities.remove(entity.getID());
  }

  private void check() throws EntityInvalidSyntaxException {
    Set<String> userNames = new HashSet<>();
    for (User user : all(User.class).collect(Collectors.toList())) {
      if (!userNames.add(user.getName().toLowerCase())) {
        throw new EntityInvalidSyntaxException("POF-12007", "A user named " + user.getName() + " exists");
      }
    }
    for (Role role : all(Role.class).collect(Collectors.toList())) {
      Set<String> childNames = new HashSet<>();
      for (Role child : role.getChildren()) {
        if (!childNames.add(child.getName())) {
          throw new EntityInvalidSyntaxException("POF-12008",
              "Two roles named " + child.getName() + " under " + role.getName());
        }
      }
      if (dependsOn(role, role, new HashSet<>())) {
        throw new EntityInvalidSyntaxException("POF-12075",
            "The membership of " + role.getName() + " depends on itself");
      }
    }
  }

  private boolean dependsOn(Role role, Role target, Set<Role> seen) {
    for (Role dependency : role.getMembershipDependencies()) {
      if (dependency.equals(target) || (seen.add(dependency) && dependsOn(dependency, target, seen))) {
        return true;
      }
    }
    return false;
  }

  public void destroy() {
    m_entities = new LinkedHashMap<>();
  }
}
