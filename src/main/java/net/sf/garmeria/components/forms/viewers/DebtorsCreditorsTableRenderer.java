package net.sf.garmeria.components.forms.viewers;

/**
 * Cell renderer for the Debtors/Creditors table: "Account" left-aligned, the "Amount Dr." and
 * "Amount Cr." columns right-aligned, as TransactionTableRenderer does.
 */
@SuppressWarnings("serial")
public class DebtorsCreditorsTableRenderer extends TransactionTableRenderer {
}
