/*
 * Spring AOP aspect that times every method execution matched by the pointcut, which covers all
 * classes in the ca.service package and its subpackages. The around advice starts a StopWatch and
 * proceeds with the call. On normal return it passes the short signature and the elapsed
 * milliseconds to reportToMonitorSystem.
 */
package com.evvonex.cems.service.ca.util;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StopWatch;

@Component
@Aspect
public class ElapsedTimeAopAdviseDefine {

    private static final Logger logger = LoggerFactory.getLogger(ElapsedTimeAopAdviseDefine.class);

    /**
     * 匹配service包及其子包下的所有方法
     */
    @Pointcut("execution(* com.evvonex.cems.service.ca.service..*(..))")
    public void pointcut() {
    }

    @Around("pointcut()")
    public Object methodInvokeExpiredTime(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        // 利用StopWatch监控方法执行的时间。
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // 执行我们需要监控的方法，调用proceed执行需要监控的方法
        Object retVal = null;

        // A thrown exception is logged and rethrown unchanged, so failed calls report no elapsed
        // time and callers still see the original error.
        try {
            retVal = proceedingJoinPoint.proceed();

        } catch (Throwable throwable) {
            logger.error("出现异常", throwable);
            throw throwable;

        }
        stopWatch.stop();
        //将方法执行签名和执行时间上报到监控系统
        reportToMonitorSystem(proceedingJoinPoint.getSignature().toShortString(), stopWatch.getTotalTimeMillis());
        return retVal;
    }

    /**
     * The report is only an info log line; timings go nowhere else.
     */
    public void reportToMonitorSystem(String methodName, long elapsedTime) {
        logger.info("---method { " + methodName + "} invoked, Elapsed time: { " + elapsedTime + " } ms---");
    }


}
