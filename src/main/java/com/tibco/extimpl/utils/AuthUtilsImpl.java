package com.tibco.extimpl.utils;

import com.tibco.ext.model.authorization.Role;
import com.tibco.ext.utils.AuthUtils;
import com.tibco.ext.utils.AuthenticationSubject;
import com.tibco.extimpl.model.authorization.RoleWrapper;
import com.tibco.pof.authorization.AuthenticationContext;
import com.tibco.pof.authorization.SuperRole;
import com.tibco.pof.entity.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * The AuthorizationUtils Agent-Interface facilitates interaction with the
 * authorization model.
 */
public class AuthUtilsImpl extends AuthUtils {
  public final static String ATTR_AUTH_SUBJECT = "com.tibco.rd.auth_subject";
  public final static String ATTR_AUTH_CONTEXT = "com.tibco.rd.auth_context";

  /**
   * Evaluates if the specified subject is a member of the specified role
   * 
   * {@inheritDoc}
   * 
   * @param role The definition of the role.
   * @param subject The subject to test.
   * @return true if the subject is a member of the specified role, false otherwise.
   * @throws IllegalArgumentException if the role parameter is null.
   */
  public boolean isMember(Role role, AuthenticationSubject subject) {
    if (role == null) {
      throw new IllegalArgumentException("isMember: The specified Role is null");
    }
    AuthenticationContext ctxt = PofUtils.getAuthenticationContext(subject);
    Entity entity = ((RoleWrapper) role).getWrappedEntity();
    if (entity instanceof com.tibco.pof.authorization.Role) {
      com.tibco.pof.authorization.Role pofRole = (com.tibco.pof.authorization.Role) entity;
      return pofRole.isAuthorized(ctxt);
    }
    else if (entity instanceof SuperRole) {
      SuperRole pofRole = (SuperRole) entity;
      return pofRole.isAuthorized(ctxt);
    }

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public AuthenticationSubject getAuthenticationSubject(HttpServletRequest request) {
    AuthenticationSubject subject = (AuthenticationSubject) request.getAttribute(ATTR_AUTH_SUBJECT);
    if (subject == null) {
      AuthenticationContext ctx = (AuthenticationContext) request.getAttribute(ATTR_AUTH_CONTEXT);
      if (ctx != null) {
        subject = new AuthenticationContextSubject(ctx);
      }
    }
    return subject;
  }

  /**
   * Searches the names of members of the specified role that match the searchString,
   * returning at most limit names as determined by the wrapped role.
   */
  @SuppressWarnings("unchecked")
  public Collection searchMembers(Role role, String searchString, int limit) {
    if (role == null) {
      throw new IllegalArgumentException("isMember: The specified Role is null");
    }

    com.tibco.pof.authorization.Role pofRole =
        (com.tibco.pof.authorization.Role) ((RoleWrapper) role).getWrappedEntity();
    // Use a map because we're not sure that the collection itself is unique
    Map map = new HashMap();
    pofRole.searchAuthorizedUsers(map, searchString, limit);
    return map.keySet();
  }
  
  @SuppressWarnings("unchecked")
  public static Collection diffCollection(final Collection source, final Collection exclude) {
    Collection result = new ArrayList();
    for (Object o : source) {
      if (!exclude.contains(o)) {
        result.add(o);
      }
    }
    return result;
  }
  
}
