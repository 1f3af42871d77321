/*
 * Declares membership checks of a subject against a role, getting the subject of a servlet
 * request, and a member search capped by a limit.
 */
package com.tibco.ext.utils;

import com.tibco.ext.model.authorization.Role;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

/**
 * Membership checks and the subject of a web request.
 */
public abstract class AuthUtils {

  public abstract boolean isMember(Role role, AuthenticationSubject subject);

  public abstract AuthenticationSubject getAuthenticationSubject(HttpServletRequest request);

  public abstract Collection searchMembers(Role role, String searchString, int limit);
}
