/*
 * Starts and stops a Quartz scheduler that runs QuartzConfigureJob once right after startup and
 * then every day at 23:59:00, following the cron expression "0 59 23 * * ?". Either init variant
 * must run before destroy, which shuts down the scheduler that init stored in the scheduler field.
 * The one-argument init differs only when given "TOMCAT": it records that flag where the job can
 * read it, and for any other value it delegates to the no-argument init.
 */
package com.evvonex.cems.service.configure.quartzJob;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 文件功能： 	Quartz方式定时任务调度配置组件
 */
public class QuartzConfigure {
	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(QuartzConfigure.class);

	/**
	 * Scheduler 计划任务执行器
	 */
	private Scheduler scheduler = null;

	/**
	 * 添加定时任务调度并启动
	 */
	public void init() {
		log.info("任务调度组件开始启动...");
		try {
			// 创建 Scheduler的工厂
			SchedulerFactory sf = new StdSchedulerFactory();
			// 从工厂中获取调度器实例
			scheduler = sf.getScheduler();
			// 加入自定义任务类，不传递容器类型
			JobDetail job = JobBuilder.newJob(new QuartzConfigureJob().getClass()).withIdentity("configureJob", "configure").build();
			// 设置任务调度规则
			CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity("configureTrigger", "configure")
					.withSchedule(CronScheduleBuilder.cronSchedule("0 59 23 * * ?")).build();
			// The key built next must match the configureJob/configure identity exactly so that
			// triggerJob finds the job. The manual trigger is queued and runs once start is
			// called, so the first refresh does not wait for 23:59.
			scheduler.scheduleJob(job, trigger);
			JobKey jobKey = JobKey.jobKey("configureJob", "configure");
			scheduler.triggerJob(jobKey);
			scheduler.start();
		} catch (SchedulerException e) {
			throw new RuntimeException("任务调度组件启动失败!", e);
		}
		log.info("任务调度组件启动完成...");
	}
	
	/**
	 * 添加定时任务调度并启动，TOMCAT容器时传递容器类型
	 */
	public void init(String containerFlag) {
		if("TOMCAT".equals(containerFlag)){
			log.info("任务调度组件开始启动...");
			// Passing the flag to the constructor only stores it in the job class's static field.
			// Quartz later creates its own job instance through the no-argument constructor, so
			// that static field is how execute learns the container type.
			try {
				// 创建 Scheduler的工厂
				SchedulerFactory sf = new StdSchedulerFactory();
				// 从工厂中获取调度器实例
				scheduler = sf.getScheduler();
				// 加入自定义任务类，传递容器类型
				JobDetail job = JobBuilder.newJob(new QuartzConfigureJob(containerFlag).getClass()).withIdentity("configureJob", "configure").build();
				// 设置任务调度规则
				CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity("configureTrigger", "configure")
						.withSchedule(CronScheduleBuilder.cronSchedule("0 59 23 * * ?")).build();
				scheduler.scheduleJob(job, trigger);
				JobKey jobKey = JobKey.jobKey("configureJob", "configure");
				scheduler.triggerJob(jobKey);
				scheduler.start();
			} catch (SchedulerException e) {
				throw new RuntimeException("任务调度组件启动失败!", e);
			}
			log.info("任务调度组件启动完成...");
		}else{
			init();
		}
		
	}

	/**
	 * 关闭定时任务
	 */
	public void destroy() {
		log.info("任务调度组件开始销毁...");
		if (scheduler != null) {
			try {
				// The isShutdown check skips a second shutdown call when destroy runs more than
				// once.
				if (!scheduler.isShutdown()) {
					scheduler.shutdown();
				}
			} catch (SchedulerException e) {
				e.printStackTrace();
			}
		}
		log.info("任务调度组件销毁完成...");
	}

}
