/*
 * Tracks which devices are online per network segment, using one Redis set
 * "ipRangeOnline:<segment>" of devOnlyIds per segment. saveIpRangeOnline and deleteIpRangeOnline
 * reduce the address to its segment in the same way, then add or remove the device. An IPv4
 * segment is the first three octets. An IPv6 segment is the first four groups of the fully
 * expanded address, produced by normalizeIpv6 and cut by getNetSegement.
 */
package com.evvonex.cems.service.ca.buiness.service.Impl;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.sys.common.util.IPAddressUtils;
import com.evvonex.cems.service.ca.buiness.service.IpRangeOnlineService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IpRangeOnlineServiceImpl implements IpRangeOnlineService {

    private final Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

    @Autowired
    private RedissonClient redissonClient;


    /**
     * Save and delete must compute the same segment for one address, otherwise a removal looks in
     * the wrong set.
     */
    @Override
    public void saveIpRangeOnline(String devOnlyId, String ip) throws Exception {
        log.info("存ipRangeOnlineService--【devOnlyId】" + devOnlyId + "--【ip】" + ip);
        if (IPAddressUtils.isIPv6Address(ip)) {
            // ipv6需要计算出其段
            ip = getNetSegement(ip);
        } else {
            // 把ip地址磨平  192.168.1.205 -> 192.168.1
            int index = ip.lastIndexOf(".");
            ip = ip.substring(0, index);
        }


        // Adding to a set makes repeated saves of one device in one segment idempotent.
        redissonClient.getSet("ipRangeOnline:" + ip).add(devOnlyId);

    }

    /**
     * ipv6计算网段
     *
     * @param ip [:: , 2000 , 3000::2234]
     */
    public String getNetSegement(String ip) {

        // Example: "3000::2234" expands to "3000:0000:0000:0000:0000:0000:0000:2234", and the
        // first four groups give the segment "3000:0000:0000:0000".
        String ipv6Normal = normalizeIpv6(ip);

        String seg = "";
        if (StrUtil.isNotEmpty(ipv6Normal)) {
            seg = StrUtil.split(ipv6Normal, ':').stream().limit(4).collect(Collectors.joining(":"));
        }


        return seg;
    }


    /**
     * IPV6地址规范化
     *
     * @param ip [:: , 2000 , 3000::2234]
     */
    public String normalizeIpv6(String ip) {
        // 按::拆分原始ip两侧    a::b:c -> a 和 b:c
        String leftOriginal = StrUtil.subBefore(ip, "::", false);
        // Example "a::b:c": the text before "::" is "a" and the text after is "b:c"; for "::" both
        // sides are empty.
        String rightOriginal = StrUtil.subAfter(ip, "::", false);

        // 转成List
        List<String> leftList = StrUtil.split(leftOriginal, ':', true, true);
        // The extra flags trim each group and drop empty groups, so "::" yields two empty lists.
        List<String> rightList = StrUtil.split(rightOriginal, ':', true, true);
        // 计算中间部分(中间都是0)
        Integer size = 8 - leftList.size() - rightList.size();
        // Groups hidden by "::" = 8 - left count - right count; for "3000::2234" that is 8 - 1 - 1
        // = 6, and for "::" it is 8.
        String[] array = new String[size];
        Arrays.fill(array, "0000");
        String middleNormal = ArrayUtil.join(array, ":");

        //左边部分每段补全4位
        String leftNormal = leftList.stream()
                .map(i -> StrUtil.fillBefore(i, '0', 4))
                .collect(Collectors.joining(":"));


        //右边部分每段补全4位
        String rightNormal = rightList.stream()
                .map(i -> {
                    return StrUtil.fillBefore(i, '0', 4);
                })
                .collect(Collectors.joining(":"));


        //拼接出最终规范化的ip
        String result = Stream.of(leftNormal, middleNormal, rightNormal)
                .filter(i -> StrUtil.isNotBlank(i))
                .collect(Collectors.joining(":"));

        // Blank parts are skipped before joining, so "::" gives eight "0000" groups with no
        // leading or trailing colon.
        return result;
    }


    @Override
    public void deleteIpRangeOnline(String devOnlyId, String ip) throws Exception {
        if (IPAddressUtils.isIPv6Address(ip)) {
            // ipv6需要计算出其段
            ip = getNetSegement(ip);
        } else {
            // 把ip地址磨平  192.168.1.205 -> 192.168.1
            int index = ip.lastIndexOf(".");
            ip = ip.substring(0, index);
        }
        // 从该ip段的设备集合中移除该设备
        Boolean removed = redissonClient.getSet("ipRangeOnline:" + ip).remove(devOnlyId);
        // Removing an id that is not in the set returns false, which is only not logged.
        if (removed) {
            log.info("删除成功");
        }

    }
}
