package com.lanronia.talon.core.model;

/**
 * Interface used to get the unique ID link of an editor 
 * 
 *
 */
public interface ILinkableEditor 
{
	/**
	 * Builds a unique link ID for the specific tab of an editor
	 * @return the string ID
	 */
	String getUniqueIDLink();
}
