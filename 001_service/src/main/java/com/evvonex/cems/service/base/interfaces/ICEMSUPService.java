/*
 * Declares an interface that only extends CommonService.HttpIface, with no constants.
 */
package com.evvonex.cems.service.base.interfaces;

public interface ICEMSUPService extends CommonService.HttpIface {
}
