/*
 * In the dev profile only, this aspect runs a check before every call to Router.route and before
 * any ApplicationController method. The check requires that the calling thread's name starts with
 * "controller". Routing or controller calls made from any other thread therefore fail at once
 * instead of running there.
 */
package com.beltavia.etax.desktop.dev;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Profile("dev")
@Component
@Aspect
public class EnsureCorrectThreadAspect {

    private static final Logger log = LoggerFactory.getLogger(EnsureCorrectThreadAspect.class.getName());

    @Before("execution(* com.beltavia.etax.desktop.api.routing.Router.route(..)) || execution(* com.beltavia.etax.desktop.api.controller.ApplicationController.*(..))")
    public void assertControllerThread() {
        // On a mismatch, Assert.isTrue throws IllegalArgumentException with this message.
        // StringUtils.startsWith returns false for a null name rather than throwing.
        Assert.isTrue(StringUtils.startsWith(Thread.currentThread().getName(), "controller"), "should be called in controller thread");
    }
}
