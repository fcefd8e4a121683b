/*
 * Empty common supertype so collection and collection-set DTOs share one type.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

public class BaseExploreCollectionDTO {
}
