package com.huaban.api.model;

/**
 * The models that the Huaban client reads from the API's JSON answers.
 */
public abstract class JsonModel {
}
