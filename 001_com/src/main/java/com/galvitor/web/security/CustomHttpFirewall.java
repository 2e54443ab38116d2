/*
 * Spring's default firewall, changed to accept URL-encoded slashes (%2F) in request paths instead
 * of rejecting them.
 */
package com.galvitor.web.security;

import org.springframework.security.web.firewall.DefaultHttpFirewall;

public class CustomHttpFirewall extends DefaultHttpFirewall {
    CustomHttpFirewall() {
        super.setAllowUrlEncodedSlash(true);
    }
}
