/*
 * Builds a ControlSwitchPanelEvent from CSP1 sentences, exposing the panel's shift, switch, turn
 * and on/off buttons. The constructor registers the CSP1 id with the base provider.
 * createProviderEvent copies the eight button states from the first CSP1Sentence it finds into one
 * event. isReady and isValid both answer true unconditionally, so neither hook ever reports this
 * provider as unready or invalid.
 */
package com.selrivel.nmea_parser.provider;

import net.sf.lorvorio.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.SwitchButton;
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.TurnButton;
import com.selrivel.nmea_parser.nmea.sentence.CSP1Sentence;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent;

public class ControlSwitchPanelProvider extends AbstractProvider<ControlSwitchPanelEvent> {
    public ControlSwitchPanelProvider(SentenceReader sentenceReader) {
        super(sentenceReader, SentenceId.CSP1);
    }

    @Override
    protected ControlSwitchPanelEvent createProviderEvent() {
        // The loop stops at the first CSP1Sentence. If none is present, including when the list is
        // empty, the method returns null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof CSP1Sentence) {
                CSP1Sentence originalSentence = (CSP1Sentence) sentence;

                ShiftButton shift = originalSentence.getShift();
                SwitchButton switchState = originalSentence.getSwitch();
                OnOffButton engage = originalSentence.getEngage();
                TurnButton turn = originalSentence.getTurn();
                OnOffButton a_b = originalSentence.getA_B();
                OnOffButton implement = originalSentence.getImplement();
                OnOffButton pto = originalSentence.getPTO();
                OnOffButton changeMapView = originalSentence.getChangeMapView();

                // Argument order must match the event constructor's parameter order. The five
                // OnOffButton values share a type, so swapping two of them would still compile.
                return new ControlSwitchPanelEvent(
                        this,
                        shift,
                        switchState,
                        engage,
                        turn,
                        a_b,
                        implement,
                        pto,
                        changeMapView
                );
            }
        }

        return null;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}
