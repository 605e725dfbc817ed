package com.renrirex.commerceonline.contacts.entity;

/**
 * The colleague of the older address-book classes: the address book's Contacts under its older
 * name.
 */
public class Contacts extends com.renrirex.commerceonline.address.contacts.entity.Contacts {
}
