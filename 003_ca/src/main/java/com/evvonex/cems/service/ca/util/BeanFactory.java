/*
 * Keeps the Spring ApplicationContext in a static field so that code which is not itself a Spring
 * bean can look up beans by name or by type. Spring fills the field through setApplicationContext
 * when it creates this @Component; setContext lets other code replace it, and any getBean call
 * made before either has run hits a null context.
 */
package com.evvonex.cems.service.ca.util;

import com.evvonex.cems.service.ca.exception.CaException;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 描述：该类的作用是获取Spring容器中的类，便于统一管理对象（不用每次都写注入，方便后期扩展）
 */
@Component
public class BeanFactory implements ApplicationContextAware {
	// Spring应用上下文环境
	private static ApplicationContext context;

	public static void setContext(ApplicationContext context) {
		BeanFactory.context = context;
    }

	public static ApplicationContext getContext() {
		return context;
	}

	/**
	 * 获取Service
	 * 
	 * @param beanId：beanName
	 * @throws CaException 
	 */
	public static Object getBean(String beanId) throws CaException {
		Object bean = context.getBean(beanId);
		if (bean == null) {
			return null;
		}else{
			return bean;
		}
	}

	/**
	 * 根据类型获取对象
	 * 
	 * @param requiredType
	 * @throws CaException 
	 */
	public static <T> T getBean(Class<T> requiredType) throws CaException {
		T bean = context.getBean(requiredType);
		if (bean == null) {
			return null;
		}else{
			return bean;
		}
	}

	/**
	 * 加载ApplicationContext
	 */	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		BeanFactory.context = applicationContext;
	}

}
