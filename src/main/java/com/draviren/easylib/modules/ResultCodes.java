package com.draviren.easylib.modules;

/**
 * Outcomes of one billing flow. InAppCommunicator hands the value to setResult, and InAppHelper
 * passes setup and query failures of a buy to the game through onResult.
 */
public enum ResultCodes
{
	INVALID_PARAMS(1001),
	SETUP_FAILED(1002),
	QUERY_INVENTORY_FAILED(1003),
	PURCHASE_SUCCESSFUL(1004),
	CONSUMPTION_SUCCESSFUL(1005),
	CONSUMPTION_FAILED(1006),
	PURCHASE_CANCELLED(1007),
	PURCHASE_FAILED(1008),
	UNEXPECTED_ERROR(1009);

	private final int value;

	private ResultCodes(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}
