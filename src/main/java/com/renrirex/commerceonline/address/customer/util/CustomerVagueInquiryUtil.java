/*
 * Filters the cached customers, or a given company list, by a keyword through the shared matches
 * helper. The result is a new list in source order, and a missing source gives an empty list.
 */
package com.renrirex.commerceonline.address.customer.util;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.address.customer.bean.CustomerOrgan;
import com.renrirex.commerceonline.address.customer.widget.CustomerListDataMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Local fuzzy search over the cached customers and companies: an entry matches when one of its
 * shown fields contains the keyword (case-insensitive).
 */
public class CustomerVagueInquiryUtil {

	public static List<Customer> CustomerVagueInquiry(String keyword) {
		List<Customer> result = new ArrayList<Customer>();
		// Reads the cache through a new CustomerListDataMgr on every call.
		List<Customer> all = new CustomerListDataMgr().getAllSearchCacheList();
		if (all == null) {
			return result;
		}
		for (Customer c : all) {
			if (matches(keyword, c.getName(), c.getEnglishname(), c.getCompanyname(), c.getJob(), c.getMobile(),
					c.getPhone(), c.getEmail())) {
				result.add(c);
			}
		}
		return result;
	}

	public static List<CustomerOrgan> RelevanceCompanyVagueInquiry(List<CustomerOrgan> all, String keyword) {
		List<CustomerOrgan> result = new ArrayList<CustomerOrgan>();
		if (all == null) {
			return result;
		}
		for (CustomerOrgan organ : all) {
			if (matches(keyword, organ.getCompanyname(), organ.getCompanysx())) {
				result.add(organ);
			}
		}
		return result;
	}

	private static boolean matches(String keyword, String... values) {
		// A null keyword matches nothing, so the result is empty.
		if (keyword == null) {
			return false;
		}
		// The keyword is trimmed and lower-cased, so " Li " matches "Lily". A keyword that is
		// blank after trimming matches every entry that has any non-null checked field.
		String key = keyword.trim().toLowerCase();
		for (String v : values) {
			if (v != null && v.toLowerCase().contains(key)) {
				return true;
			}
		}
		return false;
	}
}
