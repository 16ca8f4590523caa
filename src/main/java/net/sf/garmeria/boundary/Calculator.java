package net.sf.garmeria.boundary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.sf.garmeria.components.UsefulMethods;

/**
 * Modal, undecorated one-line calculator. Enter evaluates the expression, shows the result and
 * writes "expression = result" as a new line in MainFrame.calculatorArea. Escape closes.
 */
public class Calculator extends JDialog {

    /**
     * Blocks until the calculator is closed with Escape.
     */
    public static void showCalculator() {
        new Calculator(null);
    }

    private Calculator(Frame parent) {
        super(parent, true);
        initComponents();
        UsefulMethods.showDialog(this, jTextField1);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setUndecorated(true);

        jPanel1.setBackground(new Color(232, 232, 232));
        jPanel1.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jPanel2.setBackground(new Color(102, 102, 102));
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("Calculator");
        jPanel2.add(jLabel1);

        jTextField1.setFont(new Font("Arial", 1, 12));       // NOI18N
        jTextField1.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextField1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTextField1ActionPerformed(evt);
            }
        });
        jTextField1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                jTextField1KeyPressed(evt);
            }
        });

        jLabel2.setFont(new Font("Arial", 1, 12));       // NOI18N
        jLabel2.setText("=");

        jLabel3.setFont(new Font("Arial", 1, 14));       // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("0");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jTextField1, GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter evaluates the line. An expression that does not parse or evaluate, including a
     * division by zero or a result that is not a finite number, only beeps.
     */
    private void jTextField1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextField1ActionPerformed
        String expression = jTextField1.getText().trim();
        String result;
        try {
            double value = new ExpressionBuilder(expression).build().evaluate();
            // BigDecimal.valueOf throws NumberFormatException for NaN and infinity. Whole numbers
            // lose their ".0", so 84.0 shows as 84.
            result = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            UsefulMethods.beep();
            return;
        }
        jLabel3.setText(result);
        if (MainFrame.calculatorArea.getText().length() > 0) {
            MainFrame.calculatorArea.append("\n");
        }
        MainFrame.calculatorArea.append(expression + " = " + result);
        MainFrame.calculatorArea.setCaretPosition(MainFrame.calculatorArea.getText().length());
        // The next expression replaces this one as soon as the user types.
        jTextField1.selectAll();
    }//GEN-LAST:event_jTextField1ActionPerformed

    /**
     * Escape closes. It is consumed so the form or viewer underneath never sees it.
     */
    private void jTextField1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextField1KeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            evt.consume();
            dispose();
        }
    }//GEN-LAST:event_jTextField1KeyPressed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
}
