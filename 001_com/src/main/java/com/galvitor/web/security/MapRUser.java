/*
 * A Spring Security user record with final fields: name, password, profile fields, granted
 * authorities and an enabled flag. The framework reads it through the UserDetails getters.
 */
package com.galvitor.web.security;

import java.util.Collection;
import java.util.Date;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * A user known to the web server (a Spring Security UserDetails).
 */
public class MapRUser implements UserDetails {
    private static final long serialVersionUID = 1L;

    private final String username;
    private final String password;
    private final String firstname;
    private final String lastname;
    private final String email;
    /**
     * The collection is stored as given, and getAuthorities returns that same collection rather
     * than a copy.
     */
    private final Collection<? extends GrantedAuthority> authorities;
    private final boolean enabled;
    private final Date lastPasswordResetDate;

    public MapRUser(String username, String password, String firstname, String lastname, String email,
                    Collection<? extends GrantedAuthority> authorities, boolean enabled, Date lastPasswordResetDate) {
        this.username = username;
        this.password = password;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.authorities = authorities;
        this.enabled = enabled;
        this.lastPasswordResetDate = lastPasswordResetDate;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities;
    }

    /**
     * Account expiry, locking and credential expiry are never reported, which leaves isEnabled as
     * the only status flag that can make Spring Security refuse this user.
     */
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Only the username is printed, so logging a user never shows the password or profile
        // fields.
        return username;
    }
}
