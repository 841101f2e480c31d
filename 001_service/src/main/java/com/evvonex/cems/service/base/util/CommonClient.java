/*
 * Holder pairing a Thrift CommonService.Client with the transport beneath it, so CommonClientUtils
 * can test and close that transport when it reuses the client.
 */
package com.evvonex.cems.service.base.util;

import com.evvonex.cems.service.base.interfaces.CommonService;

import org.apache.thrift.transport.TTransport;

/**
 *设置Client
 * @ClassName: CommonClient 
 * @Description: 设置Client
 *
 */
class CommonClient {

  public CommonService.Client client;

  public TTransport transport;

  public CommonClient(CommonService.Client client, TTransport transport) {
    this.client = client;
    this.transport = transport;
  }

}
