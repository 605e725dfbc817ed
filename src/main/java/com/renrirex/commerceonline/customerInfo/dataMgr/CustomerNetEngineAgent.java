/*
 * Sends contract-sum requests through the shared NetEngine and turns each reply into ContractSum
 * objects handed to the caller's callback. Both methods serialize the request JSON and post it to
 * the same customer contract-sum URL under different operation names. They share one parsing path:
 * on status "1" they rebuild the agent's list from blocks.statisticsList.rows, otherwise they
 * return the list as it stands. JSON errors become an onFail with a fixed retry-later message, and
 * transport failures pass through unchanged.
 */
package com.renrirex.commerceonline.customerInfo.dataMgr;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.NetEngineAgent;
import com.renrirex.commerceonline.customerInfo.entity.ContractSum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed rows collect in one list for the life of the agent. Both methods clear it before adding
 * the rows of a new response.
 */
public class CustomerNetEngineAgent extends NetEngineAgent {
	/**
	 * The callback receives this very list, not a copy, so a later reply clears and refills what
	 * an earlier caller still holds.
	 */
	private List<ContractSum> list = new ArrayList<ContractSum>();

	// 合同总和查询
	public void getContractStatistics(JSONObject request, final NetCallBack callback) {

		String s = request.toString();
		NetEngine.getInstance().send("http://instant.framework.racing.com",
				"getContractStatistics", ConstantData.CUSTOMER_CONTRACTSUM_URL, s,
				new NetCallBack() {

					@Override
					public void onSucess(Object obj) {
						JSONObject s = (JSONObject) obj;
						try {

							// Any status other than "1" leaves the list untouched, so the caller
							// gets the rows of the previous successful reply, or an empty list if
							// none has arrived.
							if ("1".equals(s.optString("status"))) {
								JSONArray array = s.getJSONObject("blocks")
										.getJSONObject("statisticsList")
										.getJSONArray("rows");
								System.out.println(array);
								CustomerNetEngineAgent.this.list.clear();
								// Rows are read from last to first, so the list holds them in
								// reverse of the reply's order. Each row is a positional array: 0
								// delivery date, 1 weight, 2 stock amount, 3 transport weight, 4
								// count, 5 flag. A row with fewer than six entries throws
								// JSONException and leaves the list partly filled.
								for (int i = array.length() - 1; i >= 0; i--) {
									JSONArray b = array.getJSONArray(i);
									ContractSum contractSum = new ContractSum();
									contractSum.setDeliveryDate(b.get(0)
											.toString());
									contractSum.setWeight(b.get(1).toString());
									contractSum.setStockAmt(b.get(2)
											.toString());
									contractSum.setTransportWt(b.get(3)
											.toString());
									contractSum.setCount(b.get(4).toString());
                                    contractSum.setFlag(b.get(5).toString());
									CustomerNetEngineAgent.this.list.add(contractSum);
								}
								callback.onSucess(CustomerNetEngineAgent.this.list);
							} else {
								callback.onSucess(CustomerNetEngineAgent.this.list);
							}
						} catch (JSONException e) {
							// Missing blocks, statisticsList or rows keys also end up here, as
							// does a row that is not itself an array.
							e.printStackTrace();
							callback.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}
					}

					@Override
					public void onFail(AppErr err) {
						callback.onFail(err);
					}
				});
	}
	
	// 合同总和查询
	public void getHwContractSum(JSONObject request, final NetCallBack callback) {

		// Works the same as getContractStatistics apart from the operation name, including the
		// reverse row order and the shared list.
		String s = request.toString();
		NetEngine.getInstance().send("http://instant.framework.racing.com",
				"getHwContractSum", ConstantData.CUSTOMER_CONTRACTSUM_URL, s,
				new NetCallBack() {

					@Override
					public void onSucess(Object obj) {
						JSONObject s = (JSONObject) obj;
						try {

							if ("1".equals(s.optString("status"))) {
								JSONArray array = s.getJSONObject("blocks")
										.getJSONObject("statisticsList")
										.getJSONArray("rows");
								System.out.println(array);
								CustomerNetEngineAgent.this.list.clear();
								for (int i = array.length() - 1; i >= 0; i--) {
									JSONArray b = array.getJSONArray(i);
									ContractSum contractSum = new ContractSum();
									contractSum.setDeliveryDate(b.get(0)
											.toString());
									contractSum.setWeight(b.get(1).toString());
									contractSum.setStockAmt(b.get(2)
											.toString());
									contractSum.setTransportWt(b.get(3)
											.toString());
									contractSum.setCount(b.get(4).toString());
									contractSum.setFlag(b.get(5).toString());
									CustomerNetEngineAgent.this.list.add(contractSum);
								}
								callback.onSucess(CustomerNetEngineAgent.this.list);
							} else {
								callback.onSucess(CustomerNetEngineAgent.this.list);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callback.onFail(new AppErr().setErrMsg("请求暂时无法处理，请稍后再试"));
						}
					}

					@Override
					public void onFail(AppErr err) {
						callback.onFail(err);
					}
				});
	}
}
