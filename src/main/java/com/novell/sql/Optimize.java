/*
 * Prepares parsed SQL statement trees for execution by annotating and rearranging them in place.
 * Optimize recurses through a statement so that selects nested in comparisons are handled before
 * their parent. For a SELECT it then tries to satisfy ORDER BY by giving tables sort sequences and
 * reordering the table list. For each table it gathers usable comparisons through FindRestriction
 * into a list on the table, ordered by selectivity, and tables aliased EffectiveRights also get
 * string restrictions on their column definitions through FindEffectiveRightsRestriction and
 * FindNDSComparisonRestriction. Finally a root single-table select is flagged when
 * CheckMSAccessPredicate, built on FindModel, CheckModel, CheckBasicModel and CompareTree,
 * recognises its predicate shape.
 */
package com.novell.sql;

class Optimize
    implements SQLErrorCodes, LDAPSQLExceptionCodes, DRDBConstants
{
  /**
   * Walks a right-leaning chain of boolean nodes with operator 17 or 18 and hands each comparison
   * to FindNDSComparisonRestriction, passing the chain operator as parentOperator. Always returns
   * 0; its only effect is the restrictions added to column definitions.
   */
  static int FindEffectiveRightsRestriction(boolean fCaseSensitive,
                                  SQLNodeTable sqlNodeTable,
                                  SQLNode sqlNodePredicate,
                                  SQLNode enclosingStatement)
  {
    // The predicate may look like:
    // (...AND (EffectiveRights.TrusteeName=tname
    // AND EffectiveRights.TrusteeContext=tcontext
    // AND EffectiveRights.TrusteeClass=tclass
    // AND EffectiveRights.Attribute=aname)...)
    // Each comparison in the boolean chain is recorded as an
    // NDS restriction on its column.
    if (sqlNodePredicate == null)
    {
        // Without a predicate no column gains a restriction.
        return 0;
    }
    if (sqlNodePredicate.sqlNodeType == NODE_TYPE_BOOLEAN)
    {
        // Each pass handles the left comparison of one boolean node, then either finishes on a
        // non-boolean right child or steps down to the right, so A AND (B AND C) visits A, B and C
        // in that order.
        do
        {
            // The empty branches only accept AND and OR; any other boolean operator ends the walk
            // with nothing further recorded.
            if (((SQLNodeBoolean)sqlNodePredicate).Operator == OP_AND)
            {
            }
            else if (((SQLNodeBoolean)sqlNodePredicate).Operator == OP_OR)
            {
            }
            else
            {
                return (0);
            }
            // When a left comparison yields no restriction the walk stops and later comparisons
            // are skipped: in X <> 'a' AND (TrusteeName = 'b' AND Attribute = 'c') nothing is
            // recorded, because the not-equal test is rejected first.
            if (!FindNDSComparisonRestriction(fCaseSensitive, sqlNodeTable,
                                                  ((SQLNodeBoolean)sqlNodePredicate).Left,
                                                  enclosingStatement,
                                                  ((SQLNodeBoolean)sqlNodePredicate).Operator))
            {
                return (0);
            }
            if (((SQLNodeBoolean)sqlNodePredicate).Right.sqlNodeType != NODE_TYPE_BOOLEAN)
            {
                // The result of the final comparison is not needed because the walk ends here
                // either way.
                FindNDSComparisonRestriction(fCaseSensitive, sqlNodeTable,
                                                 ((SQLNodeBoolean)sqlNodePredicate).Right,
                                                 enclosingStatement,
                                                 ((SQLNodeBoolean)sqlNodePredicate).Operator);
                return (0);
            }
            sqlNodePredicate = ((SQLNodeBoolean)sqlNodePredicate).Right;
        } while (sqlNodePredicate != null);
    }
    else if (sqlNodePredicate.sqlNodeType == NODE_TYPE_COMPARISON)
    {
        // A lone comparison passes 0 as parentOperator, so the first-restriction rule for
        // equalities does not apply to it.
        FindNDSComparisonRestriction(fCaseSensitive, sqlNodeTable,
                                         sqlNodePredicate,
                                         enclosingStatement, 0);
    }

    return (0);
  }


  /**
   * Accepts only an equality comparison whose left operand is a column and whose right operand is
   * a parameter, such as Name = ?; a null predicate, ? = Name or Name = 'x' all give false.
   */
  static boolean CheckBasicModel(SQLNode predicate)
  {
    if (predicate == null ||
        predicate.sqlNodeType != NODE_TYPE_COMPARISON)
    {
        return false;
    }

    if (((SQLNodeComparison)predicate).Operator != OP_EQ)
    {
        return false;
    }
  
    if (((SQLNodeComparison)predicate).Left.sqlNodeType != NODE_TYPE_COLUMN)
    {
        return false;
    }
  
    if (((SQLNodeComparison)predicate).Right.sqlNodeType != NODE_TYPE_PARAMETER)
    {
        return false;
    }
  
    return true;
  }


  /**
   * Accepts one column = parameter comparison, or a right-leaning AND chain whose every left child
   * is one and whose last right child is one.
   */
  static boolean CheckModel(SQLNode predicate, int count)
  {
      // Count is the position of the current node in the chain. Entered with 1, the chain A1 AND
      // (A2 AND ... (A5 AND A6)) reaches A6 at count 6 and passes, while a seventh comparison
      // would be reached at count 7 and rejected.
      if (count > 6)
      {
          return false;
      }
  
      if (predicate.sqlNodeType == NODE_TYPE_COMPARISON)
      {
          return CheckBasicModel(predicate);
      }
  
      if (predicate.sqlNodeType != NODE_TYPE_BOOLEAN)
      {
          return false;
      }
  
      // Only AND may join the comparisons; an OR inside the clause fails the check.
      if (((SQLNodeBoolean)predicate).Operator != OP_AND)
      {
          return false;
      }
  
      if (!CheckBasicModel(((SQLNodeBoolean)predicate).Left))
      {
          return false;
      }
  
      return (CheckModel(((SQLNodeBoolean)predicate).Right, count+1));
  }


  /**
   * Follows a right-leaning OR chain and returns the right child of the ninth OR node if
   * CheckModel accepts it. It returns null for fewer than nine OR nodes, for a non-OR node on the
   * way, or when that right child is itself an OR, which CheckModel rejects. Started at 1, a match
   * therefore needs exactly ten clauses, c1 OR (c2 OR ... (c9 OR c10)), and c10 is returned.
   */
  static SQLNode FindModel(SQLNode predicate, int count)
  {
      if (predicate == null ||
          predicate.sqlNodeType != NODE_TYPE_BOOLEAN)
      {
          return null;
      }
  
      if (((SQLNodeBoolean)predicate).Operator != OP_OR)
      {
          return null;
      }
  
      // Count 9 marks the ninth OR node; its right child is the last clause, checked by CheckModel
      // with the count restarted at 1.
      if (count >= 9)
      {
          if (!CheckModel(((SQLNodeBoolean)predicate).Right, 1))
          {
              return null;
          }
  
          return (((SQLNodeBoolean)predicate).Right);
      }
  
      return (FindModel(((SQLNodeBoolean)predicate).Right, count+1));
  }


  /**
   * Checks that a tree has the same structure as a model: same node types, same operators, same
   * column Ids, and a parameter wherever the model has one.
   */
  static boolean CompareTree(SQLNode sqlNodeTree, SQLNode sqlNodeModel)
  {
      // An absent subtree in the tree being checked never matches.
      if (sqlNodeTree == null)
      {
          return false;
      }
  
      // Node types must agree before both nodes are cast to the same class below.
      if (sqlNodeTree.sqlNodeType != sqlNodeModel.sqlNodeType)
      {
          return false;
      }
  
      switch (sqlNodeModel.sqlNodeType)
      {
          case NODE_TYPE_BOOLEAN:
              // Boolean nodes need the same operator and matching subtrees on both sides.
              if (((SQLNodeBoolean)sqlNodeTree).Operator !=
                      ((SQLNodeBoolean)sqlNodeModel).Operator)
              {
                  return false;
              }
  
              if (!CompareTree(((SQLNodeBoolean)sqlNodeTree).Left,
                               ((SQLNodeBoolean)sqlNodeModel).Left))
              {
                  return false;
              }
  
              if (!CompareTree(((SQLNodeBoolean)sqlNodeTree).Right,
                               ((SQLNodeBoolean)sqlNodeModel).Right))
              {
                  return false;
              }
  
              break;
  
          case NODE_TYPE_COLUMN:
              // Only the column Id is compared for columns.
              if (((SQLNodeColumn)sqlNodeTree).Id !=
                       ((SQLNodeColumn)sqlNodeModel).Id)
              {
                  return false;
              }
  
              break;
  
          case NODE_TYPE_COMPARISON:
              if (((SQLNodeComparison)sqlNodeTree).Operator !=
                     ((SQLNodeComparison)sqlNodeModel).Operator)
              {
                  return false;
              }
  
              if (!CompareTree(((SQLNodeComparison)sqlNodeTree).Left,
                               ((SQLNodeComparison)sqlNodeModel).Left))
              {
                  return false;
              }
  
              if (!CompareTree(((SQLNodeComparison)sqlNodeTree).Right,
                               ((SQLNodeComparison)sqlNodeModel).Right))
              {
                  return false;
              }
  
              break;
  
          // Any parameter matches any other parameter, since nothing beyond the node type is
          // compared.
          case NODE_TYPE_PARAMETER:
              break;
  
          default:
              // Literals and every other node kind never match, so a clause holding Name = 'x'
              // fails.
              return false;
      }
  
      return true;
  }


  static boolean CheckMSAccessPredicate(SQLNode sqlNodePredicate)
  {
    SQLNode sqlNodeModel;
  
    SQLNodeBoolean sqlNodeBoolean;
  
    // Counting starts at 1 so that FindModel reaches count 9 on the ninth OR node.
    sqlNodeModel = FindModel(sqlNodePredicate, 1);
    if (sqlNodeModel == null)
    {
        return false;
    }
  
    // at this point, the predicate is a chain of ten clauses;
    // each of the first nine must have the same shape as the last one
    sqlNodeBoolean = (SQLNodeBoolean)sqlNodePredicate;
  
    // Nine passes compare the left clause of each OR node with the model and then step right. Ten
    // clauses each reading A = ? AND B = ? pass, while a third clause reading A = ? AND C = ?
    // fails because the column Ids differ.
    for (int i = 1; i < 10; i += 1)
    {
        if (!CompareTree(sqlNodeBoolean.Left, sqlNodeModel))
        {
            return (false);
        }
  
        sqlNodeBoolean = (SQLNodeBoolean)sqlNodeBoolean.Right;
  
    }

    return true;
  }


  /**
   * Records an NDSRestriction on the column definition of sqlNodeTable for one comparison of a
   * listed column against a string or a list of strings. It returns true once it has done so and
   * false when the comparison cannot be used; FindEffectiveRightsRestriction relies on that result
   * to decide whether to keep walking.
   */
  static boolean FindNDSComparisonRestriction(boolean fCaseSensitive,
                                  SQLNodeTable sqlNodeTable,
                                  SQLNode sqlNodePredicate,
                                  SQLNode enclosingStatement,
                                  int parentOperator)
  {
    SQLNode sqlNodeColumn;
    SQLNode sqlNodeValue;
    String columnName, value;
    boolean fSwap;
    
    if (sqlNodePredicate == null ||
          sqlNodePredicate.sqlNodeType != NODE_TYPE_COMPARISON)
    {
        return false;
    }

    // Negated, range and EXISTS tests are rejected, and any other operator falls to the default,
    // leaving only EQ, IN and LIKE.
    switch (((SQLNodeComparison)sqlNodePredicate).Operator)
    {
        case OP_NE:
        case OP_LE:
        case OP_LT:
        case OP_GE:
        case OP_GT:
        case OP_NOTIN:
        case OP_NOTLIKE:
        case OP_EXISTS:
            return false;

        case OP_EQ:
        case OP_IN:
        case OP_LIKE:
            break;
  
        default:
            return false;
    }
  
    // find the column name and the value against which the column
    // is to be compared
    sqlNodeColumn = ((SQLNodeComparison)sqlNodePredicate).Left;
    // With a non-column left operand the roles are swapped, so 'bob' = TrusteeName is handled like
    // TrusteeName = 'bob'; with no column on either side there is nothing to restrict.
    if (sqlNodeColumn.sqlNodeType != NODE_TYPE_COLUMN)
    {
        sqlNodeValue = sqlNodeColumn;
        sqlNodeColumn = ((SQLNodeComparison)sqlNodePredicate).
                               Right;
        if (sqlNodeColumn.sqlNodeType != NODE_TYPE_COLUMN)
        {
            return false;
        }
  
        fSwap = true;
    }
    else
    {
        sqlNodeValue = ((SQLNodeComparison)sqlNodePredicate).
                              Right;
        fSwap = false;
    }
    // at this point, we verify that the value is represented by a
    // constant (literal) value.
    switch (sqlNodeValue.sqlNodeType)
    {
        // Any value other than a values list or a string literal gives no restriction.
        default:
            return false;
        case NODE_TYPE_VALUES:
        case NODE_TYPE_STRING:
            columnName = ((SQLNodeColumn)sqlNodeColumn).Column;
            // Only seven fixed column names qualify, matched exactly or ignoring case according to
            // fCaseSensitive: with it false, trusteename qualifies, and with it true it does not.
            if (fCaseSensitive)
            {
                if (!(columnName.equals("ObjectName") ||
                         columnName.equals("ObjectContext") ||
                         columnName.equals("ObjectClass") ||
                         columnName.equals("TrusteeName") ||
                         columnName.equals("TrusteeContext") ||
                         columnName.equals("TrusteeClass") ||
                         columnName.equals("Attribute")))
                {
                    return false;
                }
            }
            else
            {
                if (!(columnName.equalsIgnoreCase("ObjectName") ||
                         columnName.equalsIgnoreCase("ObjectContext") ||
                         columnName.equalsIgnoreCase("ObjectClass") ||
                         columnName.equalsIgnoreCase("TrusteeName") ||
                         columnName.equalsIgnoreCase("TrusteeContext") ||
                         columnName.equalsIgnoreCase("TrusteeClass") ||
                         columnName.equalsIgnoreCase("Attribute")))
                {
                    return false;
                }
            }
  
            // Restrictions are kept on the column definition fetched through the table handle by
            // column Id, not on the predicate node.
            ISAMColumnDef columnDef = 
                sqlNodeTable.Handle.getColumnDef(((SQLNodeColumn)sqlNodeColumn).Id);
  
            // The check applies only inside an AND chain and counts every restriction already on
            // the column, whatever operator produced it. For TrusteeName = 'a' AND TrusteeName =
            // 'b' only 'a' is kept, while under OR both are added.
            if (parentOperator == OP_AND &&
                ((SQLNodeComparison)sqlNodePredicate).
                    Operator == OP_EQ)
            {
                // for an equality test only the first
                // restriction on the column is recorded
                if (columnDef.getRestrictions().size() != 0)
                {
                    return false;
                }
            }
            // if operating on an IN list, add an equality
            // restriction for each string item
            if (((SQLNodeComparison)sqlNodePredicate).
                    Operator == OP_IN)
            {
                // An IN value is read as a linked values list. Each string item becomes its own EQ
                // restriction and other items are skipped, so TrusteeName IN ('a', 5, 'b') yields
                // two restrictions, for 'a' and 'b'.
                SQLNodeValues sqlNodeValues = (SQLNodeValues)sqlNodeValue;
                for (;;)
                {
                    sqlNodeValue = sqlNodeValues.Value;
  
                    if (sqlNodeValue.sqlNodeType == NODE_TYPE_STRING)
                    {
                        value = ((SQLNodeString)sqlNodeValue).Value;
    
                        //At the moment we only handle strings or LISTS of strings...
                        columnDef.getRestrictions().addElement(new NDSRestriction(columnName,
                                                            OP_EQ,
                                                            sqlNodeValue.sqlNodeType,
                                                            value));
                    }
 
                    if (sqlNodeValues.Next != null)
                    {
                        sqlNodeValues = sqlNodeValues.Next;
                    }
                    else
                    {
                        sqlNodeValues = null;
                        break;
                    }
                }
  
                // The result is true even when no item was a string and nothing was added.
                return true;
            }
            else
            {
                //At the moment we only handle strings...
                value = ((SQLNodeString)sqlNodeValue).Value;

                // EQ and LIKE keep their own operator, and the value's node type is stored with
                // the restriction.
                columnDef.getRestrictions().addElement(new NDSRestriction(columnName,
                                                    ((SQLNodeComparison)sqlNodePredicate).
                                                        Operator,
                                                    sqlNodeValue.sqlNodeType,
                                                    value));

                return true;
            }

        // Numbers, parameters, nulls, user references and date or time values are not turned into
        // restrictions.
        case NODE_TYPE_NUMERIC:
        case NODE_TYPE_PARAMETER:
        case NODE_TYPE_USER:
        case NODE_TYPE_NULL:
        case NODE_TYPE_DATE:
        case NODE_TYPE_TIME:
        case NODE_TYPE_TIMESTAMP:
            return false;
    }
  }

  /**
   * Collects the comparisons of an AND-connected predicate that restrict a column of sqlNodeTable
   * and links them through NextRestrict in descending fSelectivity order. The list head goes to
   * restrictionRef.node and the number added goes to countRef.value. Returns 0 when a node is
   * simply unusable and ERR_INTERNAL for node kinds that cannot appear in a predicate. An accepted
   * comparison may be rewritten in place so that its column is on the left.
   */
  protected static int FindRestriction(LDAPStatement statement, boolean fCaseSensitive,
                           SQLNodeTable sqlNodeTable,
                           SQLNode sqlNodePredicate,
                           SQLNode enclosingStatement,
                           IntRef countRef,
                           SQLNodeRef restrictionRef)
  {
      SQLNode sqlNodeColumn;
      SQLNodeColumn sqlNodeColumn1;
      SQLNode sqlNodeValue;
      SQLNodeComparison sqlNodePredicateCurr, sqlNodePredicatePrev;
      boolean fSwap;
  
      // A missing predicate contributes nothing.
      if (sqlNodePredicate == null)
      {
          return 0;
      }
  
      switch (sqlNodePredicate.sqlNodeType)
      {
          // Statement and list nodes are not valid inside a predicate.
          case NODE_TYPE_CREATE:
          case NODE_TYPE_DROP:
          case NODE_TYPE_SELECT:
          case NODE_TYPE_INSERT:
          case NODE_TYPE_DELETE:
          case NODE_TYPE_UPDATE:
          case NODE_TYPE_PASSTHROUGH:
          case NODE_TYPE_TABLES:
          case NODE_TYPE_VALUES:
          case NODE_TYPE_COLUMNS:
          case NODE_TYPE_SORTCOLUMNS:
          case NODE_TYPE_GROUPBYCOLUMNS:
          case NODE_TYPE_UPDATEVALUES:
          case NODE_TYPE_CREATECOLS:
          case NODE_TYPE_CREATEINDEX:
          case NODE_TYPE_DROPINDEX:
              return (ERR_INTERNAL);
          case NODE_TYPE_BOOLEAN:
              // look at each piece of the boolean chain for
              // restrictions and make a list of the restrictions
              // found
              while (((SQLNodeBoolean)sqlNodePredicate).Operator == OP_AND)
              {
                  // Results of the recursive calls are ignored, so an unusable or failing piece of
                  // the chain does not stop the others from being collected.
                  FindRestriction( statement,fCaseSensitive, sqlNodeTable,
                                       ((SQLNodeBoolean)sqlNodePredicate).Left,
                                       enclosingStatement,
                                       countRef, restrictionRef);
  
                  if (((SQLNodeBoolean)sqlNodePredicate).Right.sqlNodeType != NODE_TYPE_BOOLEAN)
                  {
                      FindRestriction( statement,fCaseSensitive, sqlNodeTable,
                                           ((SQLNodeBoolean)sqlNodePredicate).Right,
                                           enclosingStatement,
                                           countRef, restrictionRef);
                      return (0);
                  }
  
                  sqlNodePredicate = ((SQLNodeBoolean)sqlNodePredicate).Right;
              }
              // Reached when this node, or one further down the right side, is not an AND; such a
              // subtree contributes nothing, so in a = 1 AND (b = 2 OR c = 3) only a = 1 can be
              // collected.
              return 0;
          case NODE_TYPE_COMPARISON:
              break;
          default:
              return (ERR_INTERNAL);
      }
  
      // Handle the comparison operators EQ, NE, LT, LE, GT, GE
      switch (((SQLNodeComparison) sqlNodePredicate).Operator)
      {
          // Set membership, pattern and EXISTS tests are never taken as restrictions, but they are
          // not errors either.
          case OP_IN:
          case OP_NOTIN:
          case OP_LIKE:
          case OP_NOTLIKE:
          case OP_EXISTS:
              return (0);
  
          case OP_EQ:
          case OP_NE:
          case OP_LE:
          case OP_LT:
          case OP_GE:
          case OP_GT:
              // find the column name and the value against which the column
              // is to be compared
              sqlNodeColumn = ((SQLNodeComparison) sqlNodePredicate).Left;
              // With a non-column left operand the right one must be the column, and fSwap records
              // that the operands are to be exchanged once the comparison is accepted; 5 = 3 has
              // no column and is skipped.
              if (sqlNodeColumn.sqlNodeType != NODE_TYPE_COLUMN)
              {
                  sqlNodeValue = sqlNodeColumn;
                  sqlNodeColumn = ((SQLNodeComparison) sqlNodePredicate).
                                         Right;
                  if (sqlNodeColumn.sqlNodeType != NODE_TYPE_COLUMN)
                      return (0);
                  sqlNodeColumn1 = (SQLNodeColumn) sqlNodeColumn;
                  fSwap = true;
              }
              else
              {                  
                  sqlNodeColumn1 = (SQLNodeColumn) sqlNodeColumn;
                  sqlNodeValue = ((SQLNodeComparison) sqlNodePredicate).
                                        Right;
                  fSwap = false;
  
                  boolean fRightMightBeSlower;
  
                  // when comparing two columns, the comparison is used
                  // as a restriction only if the other column's table
                  // comes earlier in the table list
                  if (sqlNodeValue.sqlNodeType == NODE_TYPE_COLUMN)
                  {
                      // Comparing two columns needs the select's table list to judge table order,
                      // so outside a SELECT it is not used.
                      if (enclosingStatement.sqlNodeType != NODE_TYPE_SELECT)
                          return (0);
  
                      SQLNodeTables sqlNodeTables;
                      sqlNodeTables = ((SQLNodeSelect)
                                           enclosingStatement).Tables;
                      String s, t;
                      s = sqlNodeTable.Alias;
                      t = ((SQLNodeColumn)sqlNodeValue).Tablealias;
                      // If the right column belongs to the table being analysed, it becomes the
                      // restricted column and the left one becomes the value: when analysing T1,
                      // T2.x = T1.y is treated as T1.y = T2.x.
                      if (fCaseSensitive)
                      {
                          if (s.equals(t))
                          {
                              sqlNodeValue = sqlNodeColumn;
                              sqlNodeColumn1 = (SQLNodeColumn)
                                      (((SQLNodeComparison) sqlNodePredicate).
                                              Right);
                              fSwap = true;
                          }
                      }
                      else
                      {
                          if (s.equalsIgnoreCase(t))
                          {
                              sqlNodeValue = sqlNodeColumn;
                              sqlNodeColumn1 = (SQLNodeColumn)
                                      (((SQLNodeComparison) sqlNodePredicate).
                                              Right);
                              fSwap = true;
                          }
                      }
                      // Walking the table list in order, fRightMightBeSlower turns false once the
                      // restricted column's table is passed; if the value column's table is the
                      // same or comes later, the comparison is dropped. With tables [A, B], B.x =
                      // A.y is kept for B because A comes first, while A.y = B.x is dropped for A.
                      fRightMightBeSlower = true;
                      for (; ; )
                      {
                          SQLNodeTable sqlNodeTable1;
                          sqlNodeTable1 = sqlNodeTables.Table;
                          s = sqlNodeTable1.Alias;
                          t = sqlNodeColumn1.Tablealias;
                          if (fCaseSensitive)
                          {
                              if (s.equals(t))
                                  fRightMightBeSlower = false;
                          }
                          else
                          {
                              if (s.equalsIgnoreCase(t))
                                  fRightMightBeSlower = false;
                          }
                          t = ((SQLNodeColumn) sqlNodeValue).Tablealias;
                          if (fCaseSensitive)
                          {
                              if (s.equals(t))
                              {
                                  if (!fRightMightBeSlower)
                                      return (0);
                                  break;
                              }
                          }
                          else
                          {
                              if (s.equalsIgnoreCase(t))
                              {
                                  if (!fRightMightBeSlower)
                                      return (0);
                                  break;
                              }
                          }
  
                          // If the value column's table is never found, the comparison stays in
                          // use.
                          if (sqlNodeTables.Next != null)
                          {
                              sqlNodeTables = sqlNodeTables.Next;
                          }
                          else
                              break;
                      }
                  }
              }
  
              // Subqueries and computed expressions give no restriction, structural nodes are
              // internal errors, and columns and simple values go on to be recorded.
              switch (sqlNodeValue.sqlNodeType)
              {
                  case NODE_TYPE_CREATE:
                  case NODE_TYPE_DROP:
                      return (ERR_INTERNAL);
                  case NODE_TYPE_SELECT:
                      return (0);
                  case NODE_TYPE_INSERT:
                  case NODE_TYPE_DELETE:
                  case NODE_TYPE_UPDATE:
                  case NODE_TYPE_PASSTHROUGH:
                  case NODE_TYPE_TABLES:
                  case NODE_TYPE_VALUES:
                  case NODE_TYPE_COLUMNS:
                  case NODE_TYPE_SORTCOLUMNS:
                  case NODE_TYPE_GROUPBYCOLUMNS:
                  case NODE_TYPE_UPDATEVALUES:
                  case NODE_TYPE_CREATECOLS:
                  case NODE_TYPE_BOOLEAN:
                  case NODE_TYPE_COMPARISON:
                  case NODE_TYPE_CREATEINDEX:
                  case NODE_TYPE_DROPINDEX:
                      return (ERR_INTERNAL);
                  case NODE_TYPE_ALGEBRAIC:
                  case NODE_TYPE_AGGREGATE:
                  case NODE_TYPE_SCALAR:
                      return (0);
                  case NODE_TYPE_TABLE:
                      return (ERR_INTERNAL);
  
                  case NODE_TYPE_COLUMN:
                  case NODE_TYPE_STRING:
                  case NODE_TYPE_NUMERIC:
                  case NODE_TYPE_PARAMETER:
                  case NODE_TYPE_USER:
                  case NODE_TYPE_NULL:
                  case NODE_TYPE_DATE:
                  case NODE_TYPE_TIME:
                  case NODE_TYPE_TIMESTAMP:
                  {
                      // The restricted column must belong to the table being analysed; comparisons
                      // on other tables are left for their own pass.
                      String s;
                      s = sqlNodeTable.Alias;
                      String t;
                      t = sqlNodeColumn1.Tablealias;
                      if (fCaseSensitive)
                      {
                          if (!s.equals(t))
                              return (0);
                      }
                      else
                      {
                          if (!s.equalsIgnoreCase(t))
                              return (0);
                      }
  
                      // The predicate node itself is rewritten, so every later reader of the tree
                      // sees the column on the left with the mirrored operator: 5 < T.a becomes
                      // T.a > 5.
                      if (fSwap)
                      {
                          SQLNode sqlNodeSwap;
                          sqlNodeSwap = ((SQLNodeComparison) sqlNodePredicate).Left;
                          ((SQLNodeComparison) sqlNodePredicate).Left =
                                  ((SQLNodeComparison) sqlNodePredicate).Right;
                          ((SQLNodeComparison) sqlNodePredicate).Right = sqlNodeSwap;
        
                          // mirror the operator to match the swapped operands
                          switch (((SQLNodeComparison) sqlNodePredicate).Operator)
                          {
                              case OP_EQ:
                              case OP_NE:
                                  break;
        
                              case OP_LE:
                                  ((SQLNodeComparison) sqlNodePredicate).Operator = OP_GE;
                                  break;
        
                              case OP_LT:
                                  ((SQLNodeComparison) sqlNodePredicate).Operator = OP_GT;
                                  break;
        
                              case OP_GE:
                                  ((SQLNodeComparison) sqlNodePredicate).Operator = OP_LE;
                                  break;
        
                              case OP_GT:
                                  ((SQLNodeComparison) sqlNodePredicate).Operator = OP_LT;
                                  break;
        
                              default:
                                  return (ERR_INTERNAL);
                          }
                      }
                      // put the restriction in the list in the order in
                      // which it will do the most good
                      ((SQLNodeComparison) sqlNodePredicate).fSelectivity =
                            sqlNodeTable.Handle.
                                getColumnDef(sqlNodeColumn1.Id).
                                    getSelectivity();
  
                      // A column whose selectivity is zero is not recorded and does not change the
                      // count.
                      if (((SQLNodeComparison) sqlNodePredicate).fSelectivity == 0)
                          return (0);
  
                      // Insertion walks past every entry whose selectivity is at least the new
                      // one, so the list stays in descending order and equal values keep their
                      // arrival order: inserting 5 into 9, 5, 3 gives 9, 5, new 5, 3.
                      sqlNodePredicatePrev = null;
                      sqlNodePredicateCurr = (SQLNodeComparison)
                                                     restrictionRef.node;
                      while (sqlNodePredicateCurr != null &&
                              sqlNodePredicateCurr.fSelectivity >=
                              ((SQLNodeComparison) sqlNodePredicate).fSelectivity)
                      {
                          sqlNodePredicatePrev = sqlNodePredicateCurr;
                          sqlNodePredicateCurr = sqlNodePredicateCurr.
                                                         NextRestrict;
                      }
  
                      ((SQLNodeComparison) sqlNodePredicate).NextRestrict =
                              sqlNodePredicateCurr;
                      // Without a predecessor the new entry becomes the list head held in
                      // restrictionRef.
                      if (sqlNodePredicatePrev != null)
                          sqlNodePredicatePrev.NextRestrict =
                                  (SQLNodeComparison) sqlNodePredicate;
                      else
                          restrictionRef.node = sqlNodePredicate;
  
                      // The count is raised only here, so it matches the number of entries linked
                      // by these calls.
                      countRef.value += 1;
                      return (0);
                  }
                  default:
                      return (ERR_INTERNAL);
              }
  
          // Operators other than those listed are internal errors.
          default:
              return (ERR_INTERNAL);
      }
  }

  /**
   * Recursively prepares one node of a statement tree and returns 0, or the first nonzero error
   * from the node or a child. Statement nodes record their first table and predicate for the
   * common tail, which assigns sort sequences (SELECT only), gathers per-table restrictions and
   * may set fMSAccess. Other node kinds leave sqlNodeFirstTable null, so the restriction loop does
   * not run for them.
   */
  static int Optimize( LDAPStatement statement,
                      SQLNode sqlNode, boolean fCaseSensitive)
  {
      SQLNodeTable sqlNodeFirstTable;
      SQLNode sqlNodePredicate;
      SQLNodeSortColumns sqlNodeSortcolumns;
      SQLNodeTables sqlNodeTableList, sqlNodeTables, sqlNodeTablesPrev, sqlNodeTablesSave;
      SQLNodeColumn sqlNodeColumn;
      SQLNodeTable sqlNodeTable;
      String columnAlias, tableAlias;
      int NUM_LEN = 5;

      int   err;
  
      // Absent children, such as a missing WHERE or HAVING, are accepted.
      if (sqlNode == null)
          return 0;
  
      sqlNodeTableList = null;
      sqlNodeFirstTable = null;
      sqlNodePredicate = null;
  
      switch (sqlNode.sqlNodeType)
      {
          // These nodes need no preparation.
          case NODE_TYPE_CREATE:
          case NODE_TYPE_DROP:
          case NODE_TYPE_PASSTHROUGH:
          case NODE_TYPE_VALUES:
          case NODE_TYPE_CREATEINDEX:
          case NODE_TYPE_DROPINDEX:
              break;
  
          case NODE_TYPE_BOOLEAN:
              // Each clause of the right-leaning chain is prepared in turn, whatever the boolean
              // operator, so subqueries anywhere in a predicate are reached.
              for (;;)
              {
                  err = Optimize( statement,((SQLNodeBoolean)sqlNode).Left,
                                       fCaseSensitive);
                  if (err != 0)
                      return err;
  
                  if (((SQLNodeBoolean)sqlNode).Right == null)
                      break;
  
                  if (((SQLNodeBoolean)sqlNode).Right.sqlNodeType != NODE_TYPE_BOOLEAN)
                  {
                      err = Optimize( statement,((SQLNodeBoolean)sqlNode).Right,
                                           fCaseSensitive);
                      if (err != 0)
                          return err;
  
                      break;
                  }
                  sqlNode = ((SQLNodeBoolean)sqlNode).Right;
          }
          break;
  
      case NODE_TYPE_COMPARISON:
          // EXISTS holds its subquery on the left, and other comparisons whose SelectModifier is
          // not SELECT_NOTSELECT hold one on the right; plain comparisons need nothing.
          if (((SQLNodeComparison)sqlNode).Operator == OP_EXISTS)
          {
              err = Optimize( statement,((SQLNodeComparison)sqlNode).Left,
                                   fCaseSensitive);
              if (err != 0)
                  return err;
          }
          else if (((SQLNodeComparison)sqlNode).SelectModifier != SELECT_NOTSELECT)
          {
              err = Optimize( statement,((SQLNodeComparison)sqlNode).Right,
                                   fCaseSensitive);
              if (err != 0)
                  return err;
          }
          break;
  
      // List nodes are reached only through the node that owns them, so meeting one here is an
      // internal error.
      case NODE_TYPE_COLUMNS:
      case NODE_TYPE_SORTCOLUMNS:
      case NODE_TYPE_GROUPBYCOLUMNS:
      case NODE_TYPE_UPDATEVALUES:
      case NODE_TYPE_CREATECOLS:
          return (ERR_INTERNAL);
  
      // Expression nodes are not walked by this method; reaching one is an internal error.
      case NODE_TYPE_ALGEBRAIC:
      case NODE_TYPE_AGGREGATE:
      case NODE_TYPE_SCALAR:
          return (ERR_INTERNAL);
  
      case NODE_TYPE_INSERT:
          // An insert has no table list or predicate to analyse, so only its values are prepared.
          err = Optimize( statement,((SQLNodeInsert)sqlNode).Values,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          break;
  
      case NODE_TYPE_DELETE:
          // With no table list, the restriction pass below covers only this single table.
          err = Optimize( statement,((SQLNodeDelete)sqlNode).Predicate,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          sqlNodeFirstTable = ((SQLNodeDelete)sqlNode).Table;
          sqlNodePredicate = ((SQLNodeDelete)sqlNode).Predicate;
          break;
  
      case NODE_TYPE_UPDATE:
          err = Optimize( statement,((SQLNodeUpdate)sqlNode).Predicate,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          sqlNodeFirstTable = ((SQLNodeUpdate)sqlNode).Table;
          sqlNodePredicate = ((SQLNodeUpdate)sqlNode).Predicate;
          break;
  
      case NODE_TYPE_TABLES:
          // The table list is prepared element by element through recursion on Next.
          err = Optimize( statement,((SQLNodeTables)sqlNode).Table,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          err = Optimize( statement,((SQLNodeTables)sqlNode).Next,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          break;
  
      case NODE_TYPE_TABLE:
          // An outer join predicate may hold subqueries of its own.
          err = Optimize( statement,((SQLNodeTable)sqlNode).OuterJoinPredicate,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          break;
  
      case NODE_TYPE_SELECT:
          // this is the 'root' case in this switch statement
          err = Optimize( statement,((SQLNodeSelect)sqlNode).Tables,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          err = Optimize( statement,((SQLNodeSelect)sqlNode).Predicate,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          err = Optimize( statement,((SQLNodeSelect)sqlNode).Having,
                               fCaseSensitive);
          if (err != 0)
              return err;
  
          // Children are prepared first, so nested selects are finished before this select's
          // tables are reordered. The cached list head and first table are refreshed whenever the
          // list is reordered below.
          sqlNodeTableList = ((SQLNodeSelect)sqlNode).Tables;
          sqlNodeFirstTable = sqlNodeTableList.Table;
          sqlNodePredicate = ((SQLNodeSelect)sqlNode).Predicate;
          break;
  
      default:
          return (ERR_INTERNAL);
      }

      if (sqlNode.sqlNodeType == NODE_TYPE_SELECT)
      {
          // try to prove that the result can be arranged in the proper
          // sequence by presorting the tables and scanning them
          // in sort order.
          int nSortseq;
  
          sqlNodeSortcolumns = ((SQLNodeSelect)sqlNode).Sortcolumns;
          nSortseq = 0;
          // Sort columns are matched to tables one by one. The first sort column on a new table
          // gives it the next sequence number, and further consecutive sort columns on the same
          // table raise its Sortcount. ORDER BY A.x, A.y, B.z gives A sequence 1 count 2 and B
          // sequence 2 count 1, while ORDER BY A.x, B.z, A.y stops at A.y because A already holds
          // an earlier sequence.
          while (sqlNodeSortcolumns != null &&
                  ((SQLNodeSelect)sqlNode).Groupbycolumns == null &&
                  ((SQLNodeSelect)sqlNode).ImplicitGroupby == false &&
                  ((SQLNodeSelect)sqlNode).Distinct == false )
          {
              sqlNodeColumn = (SQLNodeColumn)sqlNodeSortcolumns.Column;
              // A sort key that is not a plain column ends the attempt.
              if (sqlNodeColumn.sqlNodeType != NODE_TYPE_COLUMN)
                  break;
              columnAlias = sqlNodeColumn.Tablealias;
              sqlNodeTables = sqlNodeTableList;
              sqlNodeTable = sqlNodeFirstTable;
              // Finds the table whose alias equals the column's table alias; running off the end
              // of the list is an internal error.
              for (; ; )
              {
                  tableAlias = sqlNodeTable.Alias;
                  if (fCaseSensitive)
                  {
                      if (tableAlias.equals(columnAlias))
                          break;
                  }
                  else
                  {
                      if (tableAlias.equalsIgnoreCase(columnAlias))
                          break;
                  }
  
                  if (sqlNodeTables == null)
                  {
                      return (ERR_INTERNAL);
                  }
  
                  if (sqlNodeTables.Next == null)
                  {
                      return (ERR_INTERNAL);
                  }
  
                  sqlNodeTables = sqlNodeTables.Next;
                  sqlNodeTable = sqlNodeTables.Table;
              }
  
              // if sorting on an outer join table,
              // we need not try
              if (sqlNodeTable.OuterJoinPredicate != null)
                  break;
  
              if (sqlNodeTable.Sortsequence == 0)
              {
                  nSortseq += 1;
                  sqlNodeTable.Sortsequence = nSortseq;
                  sqlNodeTable.Sortcount = 1;
                  sqlNodeTable.Sortcolumns = sqlNodeSortcolumns;
              }
              else if (sqlNodeTable.Sortsequence == nSortseq)
                  sqlNodeTable.Sortcount += 1;
              else
                  break;
  
              sqlNodeSortcolumns = sqlNodeSortcolumns.Next;
          }
  
          // Pushdown succeeds only when every sort column was consumed, meaning the loop ended on
          // a null list rather than a break, and no grouping or DISTINCT is present.
          if (sqlNodeSortcolumns == null &&
              ((SQLNodeSelect)sqlNode).Groupbycolumns == null &&
              ((SQLNodeSelect)sqlNode).ImplicitGroupby == false &&
              ((SQLNodeSelect)sqlNode).Distinct == false)
          {
              // we proved that simply pushing down the
              // sort sequence to the tables themselves accomplishes
              // the sort for the entire select
              for (int idx = 0; idx < nSortseq; idx++)
              {
                  // The table holding each sequence number in turn is moved to position idx, so
                  // sorted tables come first in sequence order and the others keep their previous
                  // order. With [C, B, A], A = 1 and B = 2, idx 0 gives [A, C, B] and idx 1 gives
                  // [A, B, C].
                  sqlNodeTablesSave = ((SQLNodeSelect)sqlNode).Tables;
                  sqlNodeTables = sqlNodeTableList;
                  sqlNodeTablesPrev = null;
                  sqlNodeTable = sqlNodeFirstTable;
                  // The search tracks the previous entry for unlinking; sqlNodeTablesSave ends on
                  // the found entry, starting at the list head for the case where the first entry
                  // matches.
                  while (sqlNodeTable.Sortsequence != idx+1)
                  {
                      if (sqlNodeTables == null)
                      {
                          return (ERR_INTERNAL);
                      }
                      else if (sqlNodeTables.Next == null)
                      {
                          return (ERR_INTERNAL);
                      }
                      sqlNodeTablesPrev = sqlNodeTables;
                      sqlNodeTablesSave = sqlNodeTables.Next;
                      sqlNodeTables = sqlNodeTables.Next;
                      sqlNodeTable = sqlNodeTables.Table;
                  }
                  // we've found the table with this sort sequence;
                  // move it to position idx in the table list
  
                  // extract the table from its list position
                  if (sqlNodeTablesPrev == null)
                  {
                      ((SQLNodeSelect) sqlNode).Tables = sqlNodeTables.Next;
                  }
                  else
                  {
                      sqlNodeTablesPrev.Next = sqlNodeTables.Next;
                  }
  
                  // find the entry after which it is inserted
                  sqlNodeTablesPrev = null;
                  // Stepping idx - 1 entries from the head finds the entry that will precede
                  // position idx; with idx 0 it stays null and the table is reinserted at the
                  // head.
                  int i = 0;
                  while (i < idx)
                  {
                      if (sqlNodeTablesPrev == null)
                      {
                          sqlNodeTablesPrev = ((SQLNodeSelect) sqlNode).Tables;
                      }
                      else
                      {
                          sqlNodeTablesPrev = sqlNodeTablesPrev.Next;
                      }
                      i += 1;
                  }
  
                  // relink it into the table list
                  if (sqlNodeTablesPrev == null)
                  {
                      sqlNodeTables.Next = ((SQLNodeSelect) sqlNode).Tables;
                      ((SQLNodeSelect) sqlNode).Tables = sqlNodeTablesSave;
                  }
                  else
                  {
                      sqlNodeTables.Next = sqlNodeTablesPrev.Next;
                      sqlNodeTablesPrev.Next = sqlNodeTablesSave;
                  }
  
                  // The head may have changed, so the cached head and first table are refreshed
                  // for the next pass and for the restriction pass.
                  sqlNodeTableList = ((SQLNodeSelect) sqlNode).Tables;
                  sqlNodeFirstTable = sqlNodeTableList.Table;
              }
  
              ((SQLNodeSelect) sqlNode).fPushdownSort = true;
          }
          else
          {
              // we were unable to push sorts down to the component tables
              // so make sure there are no sort sequences
              sqlNodeTables = sqlNodeTableList;
              // Every table's sort fields are cleared so that no partial assignment from the
              // failed attempt remains.
              sqlNodeTable = sqlNodeFirstTable;
              while (true)
              {
                  sqlNodeTable.Sortsequence = 0;
                  sqlNodeTable.Sortcount = 0;
                  sqlNodeTable.Sortcolumns = null;
  
                  if (sqlNodeTables == null)
                      break;
                  if (sqlNodeTables.Next == null)
                      break;
                  sqlNodeTables = sqlNodeTables.Next;
                  sqlNodeTable = sqlNodeTables.Table;
              }
          }
      }
  
      // now analyze the predicate of each table looking for
      // restrictions of the form
      // TableName.ColumnName = expression   (or <, <=, >, >=)
      sqlNodeTables = sqlNodeTableList;
  
      // Each table in the possibly reordered list gets a fresh restriction list; DELETE and UPDATE
      // have no table list, so only their single table is visited.
      for (sqlNodeTable=sqlNodeFirstTable; sqlNodeTable != null;)
      {
        // initialize the list of restricted columns in the table
        sqlNodeTable.cRestrict = 0;
        sqlNodeTable.Restrict = null;
  
        // New holders for each table keep one table's restrictions out of the next, since
        // FindRestriction accumulates into them.
        IntRef countRefObj = new IntRef();
        SQLNodeRef nodeRefObj = new SQLNodeRef();
        if (sqlNodeTable.OuterJoinPredicate == null)
        {
          // A table without an outer join predicate is restricted by the statement's own
          // predicate.
          FindRestriction( statement,fCaseSensitive, sqlNodeTable, sqlNodePredicate,
                          sqlNode,
                          countRefObj, nodeRefObj);
          sqlNodeTable.cRestrict = countRefObj.value;
          sqlNodeTable.Restrict =
                                    (SQLNodeComparison)nodeRefObj.node;

          // Tables aliased EffectiveRights also get restrictions on their column definitions, with
          // the alias matched exactly or ignoring case according to fCaseSensitive.
          tableAlias = sqlNodeTable.Alias;
          if (fCaseSensitive)
          {
            if (tableAlias.equals("EffectiveRights")==true)
            {
              FindEffectiveRightsRestriction(fCaseSensitive, sqlNodeTable, sqlNodePredicate,
                                             sqlNode);
            }
          }
          else
          {
            if (tableAlias.equalsIgnoreCase("EffectiveRights")==true)
            {
              FindEffectiveRightsRestriction(fCaseSensitive, sqlNodeTable, sqlNodePredicate,
                                             sqlNode);
            }
          }
        }
        else
        {
              // An outer-joined table is restricted only by its own join predicate; the statement
              // predicate is not consulted for it.
              FindRestriction( statement,fCaseSensitive, sqlNodeTable,
                                   sqlNodeTable.OuterJoinPredicate,
                                   sqlNode, countRefObj, nodeRefObj);
          sqlNodeTable.cRestrict =
                                      countRefObj.value;
          sqlNodeTable.Restrict =
                                      (SQLNodeComparison)nodeRefObj.node;
        }
        
        // A null list means a single-table DELETE or UPDATE; otherwise the walk ends after the
        // last entry.
        if (sqlNodeTables == null)
          break;
        if (sqlNodeTables.Next == null)
          break;
        sqlNodeTables = sqlNodeTables.Next;
        sqlNodeTable = sqlNodeTables.Table;
      }
  
      // recognize a single-table select whose predicate has the
      // repeated shape checked by CheckMSAccessPredicate
      if (sqlNode.sqlNodeType == NODE_TYPE_SELECT &&
              ((SQLNodeSelect)sqlNode).Distinct == false &&
              sqlNodeTableList.Next == null &&
              ((SQLNodeSelect)sqlNode).Groupbycolumns == null &&
              ((SQLNodeSelect)sqlNode).Having == null &&
              ((SQLNodeSelect)sqlNode).Sortcolumns == null &&
              statement.getRootNode().sql == sqlNode &&
              CheckMSAccessPredicate(((SQLNodeSelect)sqlNode).
                                       Predicate))
      {
          ((SQLNodeSelect)sqlNode).fMSAccess = true;
      }

      // fMSAccess is set above only for the statement's root select, not a nested one, when it has
      // one table and no DISTINCT, GROUP BY, HAVING or ORDER BY and CheckMSAccessPredicate accepts
      // its predicate; 0 reports success.
      return 0;
  }
}
