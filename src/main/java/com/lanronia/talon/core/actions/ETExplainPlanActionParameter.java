package com.lanronia.talon.core.actions;

import java.util.List;
import java.util.Set;

/**
 * Holds two sides, left and right. Each side has a statement, an initial statement, a statement
 * ID, a SQL ID, a child number, a name, and setup and cleanup statement lists. Both sides share
 * the datasource ID, catalog, user set and parsing user.
 */
public class ETExplainPlanActionParameter
{
	private String leftName;
	private String leftStatement;
	private String leftInitialStatement;
	private String leftStatementId;
	private List<String> leftSetupStatements;
	private List<String> leftCleanupStatements;
	private String rightName;
	private String rightStatement;
	private String rightInitialStatement;
	private String rightStatementId;
	private List<String> rightSetupStatements;
	private List<String> rightCleanupStatements;
	private Set<String> users;
	private String leftSqlId;
	private String rightSqlId;
	/**
	 * Child numbers are kept as strings, not numbers.
	 */
	private String leftChildNo;
	private String rightChildNo;
	private String parsingUser;

	private String datasourceID;
	private String catalog;
	
	/**
	 * Creates the parameter instance.
	 * @param datasourceID datasource ID
	 * @param catalog catalog where statement will be optimized.
	 * @param leftStatement
	 * @param leftSetupStatements - setupStatements list
	 * @param leftCleanupStatements - cleanupStatements list
	 * @param rightStatement
	 * @param rightSetupStatements - setupStatements list
	 * @param rightCleanupStatements - cleanupStatements list
	 * @param users
	 * @param leftSqlId
	 * @param rightSqlId
	 */
	public ETExplainPlanActionParameter(String datasourceID,
										String catalog,
										String leftStatement,
										List<String> leftSetupStatements,
										List<String> leftCleanupStatements,
										String rightStatement,
										List<String> rightSetupStatements,
										List<String> rightCleanupStatements,
										Set<String> users,
										String leftSqlId,
										String rightSqlId)
	{
		// Lists and the user set are stored by reference, not copied. A caller that later changes
		// them also changes this parameter.
		this.datasourceID = datasourceID;
		this.catalog = catalog;
		this.leftStatement = leftStatement;
		this.leftSetupStatements = leftSetupStatements;
		this.leftCleanupStatements = leftCleanupStatements;
		this.rightStatement = rightStatement;
		this.rightSetupStatements = rightSetupStatements;
		this.rightCleanupStatements = rightCleanupStatements;
		this.users = users;
		this.leftSqlId = leftSqlId;
		this.rightSqlId = rightSqlId;
		
		// Names start as empty strings. Statement IDs, initial statements, child numbers and the
		// parsing user start null until their setters are called.
		this.leftName = "";
		this.rightName = "";
	}

	/**
	 * 
	 * @return datasource ID
	 */
	public String	getDatasourceID()
	{
		return this.datasourceID;
	}

	/**
	 * 
	 * @param id datasource ID
	 */
	public void	setDatasourceID(String id)
	{
		this.datasourceID = id;
	}

	/**
	 * 
	 * @return catalog
	 */
	public String	getCatalog()
	{
		return this.catalog;
	}

	/**
	 * 
	 * @param catalog catalog
	 */
	public void	setCatalog(String catalog)
	{
		this.catalog = catalog;
	}
	/**
	 * @return the statement
	 */
	public String getLeftStatement()
	{
		return leftStatement;
	}

	/**
	 * @param statement the statement to set
	 */
	public void setLeftStatement(String statement)
	{
		this.leftStatement = statement;
	}

	/**
	 * 
	 * @return left statement ID
	 */
	public String	getLeftStatementId()
	{
		return this.leftStatementId;
	}

	/**
	 * 
	 * @param id statement ID
	 */
	public void	setLeftStatementId(String id)
	{
		this.leftStatementId = id;
	}
	/**
	 * @return the rightStatement
	 */
	public String getRightStatement()
	{
		return this.rightStatement;
	}
	/**
	 * @param rightStatement the rightStatement to set
	 */
	public void setRightStatement(String rightStatement)
	{
		this.rightStatement = rightStatement;
	}

	/**
	 * 
	 * @param rightInitialStatement
	 */
	public void setRightInitialStatement(String rightInitialStatement)
	{
		this.rightInitialStatement = rightInitialStatement;
	}
	/**
	 * 
	 * @return the statement
	 */
	public String getRightInitialStatement()
	{
		return this.rightInitialStatement;
	}

	/**
	 * 
	 * @return right statement ID
	 */
	public String	getRightStatementId()
	{
		return this.rightStatementId;
	}

	/**
	 * 
	 * @param id right statement ID
	 */
	public void setRightStatementId(String id)
	{
		this.rightStatementId = id;
	}

	public Set<String> getUsers()
	{
		// Returns the held set itself, so changes made through it affect this parameter.
		return this.users;
	}

	/**
	 * 
	 * @param users
	 */
	public void setUsers(Set<String> users)
	{
		this.users = users;
	}

	public String getParsingUser()
	{
		return this.parsingUser;
	}

	/**
	 * 
	 * @param parsingUser
	 */
	public void setParsingUser(String parsingUser)
	{
		this.parsingUser = parsingUser;
	}

	/**
	 * @return the setupStatementsList
	 */
	public List<String> getLeftSetupStatements()
	{
		// Returns the held list itself; it is null if null was passed in.
		return leftSetupStatements;
	}

	/**
	 * 
	 * @param setupStatementsList
	 */
	public void setLeftSetupStatements(List<String> setupStatementsList)
	{
		this.leftSetupStatements = setupStatementsList;
	}

	/**
	 * 
	 * @param leftInitialStatement
	 */
	public void setLeftInitialStatement(String leftInitialStatement)
	{
		this.leftInitialStatement = leftInitialStatement;
	}

	public String getLeftInitialStatement()
	{
		return this.leftInitialStatement;
	}

	/**
	 * @return the leftCleanupStatements
	 */
	public List<String> getLeftCleanupStatements()
	{
		return leftCleanupStatements;
	}

	/**
	 * @param leftCleanupStatements the leftCleanupStatements to set
	 */
	public void setLeftCleanupStatements(List<String> leftCleanupStatements)
	{
		this.leftCleanupStatements = leftCleanupStatements;
	}
	/**
	 * @return the rightSetupStatementsList
	 */
	public List<String> getRightSetupStatements()
	{
		return rightSetupStatements;
	}

	/**
	 * @param rightSetupStatementsList the rightSetupStatementsList to set
	 */
	public void setRightSetupStatements(List<String> rightSetupStatementsList)
	{
		this.rightSetupStatements = rightSetupStatementsList;
	}

	/**
	 * @return the rightCleanupStatements
	 */
	public List<String> getRightCleanupStatements()
	{
		return rightCleanupStatements;
	}

	/**
	 * @param rightCleanupStatements the rightCleanupStatements to set
	 */
	public void setRightCleanupStatements(List<String> rightCleanupStatements)
	{
		this.rightCleanupStatements = rightCleanupStatements;
	}

	/**
	 * 
	 * @param leftSqlId
	 */
	public void	setLeftSqlId(String leftSqlId)
	{
		this.leftSqlId = leftSqlId;
	}

	public String getLeftSqlId()
	{
		return this.leftSqlId;
	}

	/**
	 * 
	 * @param rightSqlId
	 */
	public void	setRightSqlId(String rightSqlId)
	{
		this.rightSqlId = rightSqlId;
	}

	public String getRightSqlId()
	{
		return this.rightSqlId;
	}

	/**
	 * 
	 * @param leftChildNo
	 */
	public void setLeftChildNo(String leftChildNo)
	{
		this.leftChildNo = leftChildNo;
	}

	public String getLeftChildNo()
	{
		return this.leftChildNo;
	}

	/**
	 * 
	 * @param rightChildNo
	 */
	public void setRightChildNo(String rightChildNo)
	{
		this.rightChildNo = rightChildNo;
	}

	public String getRightChildNo()
	{
		return this.rightChildNo;
	}
	
	public String getRightName()
	{
		return rightName;
	}

	public void setRightName(String rightName)
	{
		this.rightName = rightName;
	}

	public String getLeftName()
	{
		return leftName;
	}

	public void setLeftName(String leftName)
	{
		this.leftName = leftName;
	}

}
