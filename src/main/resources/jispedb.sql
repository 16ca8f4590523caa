CREATE TABLE Ledger (lid LONG PRIMARY KEY, lName TEXT(255), lPhone TEXT(255), lAddress MEMO, lNotes MEMO, lOB DOUBLE, lBalance DOUBLE);
CREATE TABLE [Transaction] (tid LONG PRIMARY KEY, tDate DATETIME, tLLedger LONG, tRLedger LONG, tAmount DOUBLE, tNarration MEMO);
CREATE TABLE Notes (nid LONG PRIMARY KEY, nDate DATETIME, nNotes MEMO);
CREATE TABLE Stock (stid LONG PRIMARY KEY, stName TEXT(255), stBalance DOUBLE);
CREATE TABLE StockTransaction (strid LONG PRIMARY KEY, strAccount LONG);
CREATE TABLE OrderTable (oid LONG PRIMARY KEY, oLedger LONG);
