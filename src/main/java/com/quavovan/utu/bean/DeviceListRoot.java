/*
 * Wraps one DeviceList reference, returned as stored and null until set.
 */
package com.quavovan.utu.bean;

public class DeviceListRoot
{

	private DeviceList DeviceList;

	public void setDeviceList(DeviceList DeviceList)
	{
		this.DeviceList = DeviceList;
	}

	public DeviceList getDeviceList()
	{
		return DeviceList;
	}

}
