package com.velnevik.icolleague2.cmp.message.service.resource;

/**
 * Index of the attachment tasks of the resource control (held as a field only).
 */
public interface ICResourceIndexService {
}
