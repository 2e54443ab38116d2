package com.galvitor.web.security;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityCustomizer;
import org.springframework.security.kerberos.authentication.KerberosServiceAuthenticationProvider;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.security.web.authentication.logout.HttpStatusReturningLogoutSuccessHandler;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

/**
 * The API server's security filter chain: MAPR-Negotiate, Negotiate and Bearer headers through
 * MultiAuthProcessingFilter, Basic authentication and form login (request.login) through PAM,
 * impersonation checked once the user is known, logout at /logout. The root, login and
 * swagger.json pages are open to anonymous users; everything else needs a user. No anonymous
 * authentication is set: the controllers take any authentication present for a logged-in user.
 */
@Configuration
@EnableWebSecurity
public class ApiServerSecurity {
    /** Prefix of the server's settings ({@code apiserver.*}). */
    public static final String PROCESS_NAME = "apiserver";

    static {
        // Runs when the class loads, before any bean of this class reads the settings.
        WebSecurityConfig.CONFIG.setProcessName(PROCESS_NAME);
    }

    @Bean
    public AuthenticationManager authenticationManager(PamAuthenticationProvider pam,
                                                       MapRTicketAuthenticationProvider ticket) throws Exception {
        // The validator is not a Spring bean, so its initialisation is called here by hand. The
        // same holds for multiAuth below.
        MapRKerberosTicketValidator validator = new MapRKerberosTicketValidator();
        validator.afterPropertiesSet();
        KerberosServiceAuthenticationProvider kerberos = new KerberosServiceAuthenticationProvider();
        kerberos.setTicketValidator(validator);
        kerberos.setUserDetailsService(new DummyUserDetailsService());
        // ProviderManager asks the providers in this order (PAM, ticket, Kerberos). The first that
        // supports the authentication's type decides.
        return new ProviderManager(pam, ticket, kerberos);
    }

    @Bean
    public SecurityFilterChain apiFilterChain(HttpSecurity http, AuthenticationManager manager) throws Exception {
        MapREntryPoint entryPoint = new MapREntryPoint();
        MultiAuthProcessingFilter multiAuth = new MultiAuthProcessingFilter();
        multiAuth.setAuthenticationManager(manager);
        // a refused MAPR-Negotiate, Negotiate or Bearer header is answered 401
        multiAuth.setFailureHandler(new SimpleUrlAuthenticationFailureHandler());
        multiAuth.afterPropertiesSet();

        // Filter order matters. multiAuth runs before Basic so a negotiated or bearer user is set
        // first. Impersonation runs after Basic so it sees whichever user was authenticated. Both
        // auth paths answer a missing login through the same entry point.
        http.authenticationManager(manager)
            .csrf().disable()
            .servletApi().and()
            .addFilterBefore(multiAuth, BasicAuthenticationFilter.class)
            .httpBasic().authenticationEntryPoint(entryPoint).and()
            .addFilterAfter(new ImpersonationFilter(), BasicAuthenticationFilter.class)
            .exceptionHandling().authenticationEntryPoint(entryPoint).and()
            .logout().logoutUrl("/logout")
                .logoutSuccessHandler(new HttpStatusReturningLogoutSuccessHandler()).and()
            .anonymous().disable()
            .authorizeHttpRequests()
                .antMatchers(HttpMethod.GET, "/").permitAll()
                .antMatchers("/login", "/logout", "/swagger.json", "/swagger.yaml").permitAll()
                .anyRequest().authenticated();
        return http.build();
    }

    @Bean
    public WebSecurityCustomizer firewall() {
        // The custom firewall screens every request before the filter chain runs.
        return web -> web.httpFirewall(new CustomHttpFirewall());
    }
}
