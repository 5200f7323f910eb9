Sehr geehrte Damen und Herren

Im Anhang senden wir Ihnen unser Gesuch um Fristverlängerung für die Steuererklärungen ${taxYear} der in der Datei aufgeführten Steuerpflichtigen.

Freundliche Grüsse

${addressLine1}
${addressLine2}
${addressLine3}
${addressLine4}
${addressLine5}
${addressLine6}
${addressLine7}
${addressLine8}
