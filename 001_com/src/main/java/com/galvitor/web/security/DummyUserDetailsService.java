/*
 * Answers every username lookup with a new MapRUser built from fixed placeholder strings, the
 * single authority ROLE_USER, a true flag and the current time. It consults no user store, so any
 * name resolves.
 */
package com.galvitor.web.security;

import java.util.Calendar;

import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;

public class DummyUserDetailsService implements UserDetailsService {
    public DummyUserDetailsService() {
    }

    @Override
    public UserDetails loadUserByUsername(final String username) {
        return new MapRUser(username, "notUsed", "notUsed", "notUsed", "notUsed",
                AuthorityUtils.createAuthorityList("ROLE_USER"), true, Calendar.getInstance().getTime());
    }
}
