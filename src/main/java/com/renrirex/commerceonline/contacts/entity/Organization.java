package com.renrirex.commerceonline.contacts.entity;

/**
 * The organisation unit of the older address-book classes: the address book's Organization under
 * its older name.
 */
public class Organization extends com.renrirex.commerceonline.address.contacts.entity.Organization {
}
